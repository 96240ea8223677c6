/*
 * Draws one 480×320 background sprite through the static camera and SpriteBatch held by RPGGame.
 * The constructor loads the texture, sets the game's screen key to "rpg" and asks the game to
 * render. The framework's render(delta) is empty, so drawing happens only when the no-argument
 * render is called directly.
 */
package kim.petdroid.rpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BatallaScreen implements Screen {

	 RPGGame game;
	    Texture texture;
	    Sprite skater;
	    private Sprite sprite;

	    BitmapFont myFont;
	    float alphaFont;
	    boolean alphaInc;

	    public BatallaScreen (RPGGame game) {
	        System.out.println("crea STARTSCR");
	    	this.game = game;
	        // load texture and create sprite
	        System.out.println("show gamescr");
	        texture = new Texture(Gdx.files.internal("data/imgs/fondo1.png"));
	        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	        // Only the top-left 480×320 pixels of the texture are used.
	        TextureRegion region = new TextureRegion(texture, 0, 0, 480, 320);
	        sprite = new Sprite(region);
	        // Moving the sprite back by half its size puts its centre on the world origin.
	        sprite.setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
	        game.setPantalla("rpg");
	        // When the key is "rpg", RPGGame.render draws the game's own GameScreen, not this
	        // object.
	        game.render();
	    }

	    @Override
	    public void show () {
	     }

	    @Override
	    public void render (float delta) {
	    }
	    public void render () {
	    	try{
		        // time to draw the stuff
		        RPGGame.camera.zoom=1;
		        RPGGame.camera.update();
		        RPGGame.camera.apply(Gdx.gl10);
		        // The rectangle comes from RPGGame.resize and is passed with doubled width and
		        // height; while it is null the current GL viewport is kept.
		        if(RPGGame.viewport!=null)Gdx.gl.glViewport((int)RPGGame.viewport.x, (int)RPGGame.viewport.y, (int)RPGGame.viewport.width*2, (int)RPGGame.viewport.height*2);
		        Gdx.gl.glClearColor(0, 0, 0, 0);
		        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		        
			     Gdx.input.justTouched();
			     
		        // display the sprite
		        RPGGame.spriteBatch.setProjectionMatrix(RPGGame.camera.combined);
		        RPGGame.spriteBatch.begin();
		        	sprite.draw(RPGGame.spriteBatch);
		        	

		        RPGGame.spriteBatch.end();
	    	}catch(Exception ex){
				System.out.println(ex.toString());
			}
	    }

	    @Override
	    public void resize (int width, int height) {
	    }

	    @Override
	    public void pause () {
	    	
	    	
	    }

	    @Override
	    public void resume () {
	    }

	    @Override
	    public void hide () {
	    }

	    @Override
	    public void dispose () {
	        // Disposing the game also disposes the static SpriteBatch that every screen draws
	        // with.
	        game.dispose();
	        texture.dispose();
	    }

		public void create() {
	        System.out.print("STARTSCREEM CREATE()");
		}
	
}
