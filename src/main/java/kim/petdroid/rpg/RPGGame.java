/*
 * libGDX entry point that owns the drawing objects its screens share: a static SpriteBatch,
 * cameras and a letterbox viewport, all built for a 960×640 virtual resolution. create builds them
 * and the GameScreen. render draws that screen only while the pantalla key equals "rpg". resize
 * recomputes the viewport to keep the 3:2 aspect ratio.
 */
package kim.petdroid.rpg;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class RPGGame extends Game implements ApplicationListener {
	public static SpriteBatch spriteBatch;
    public static Rectangle viewport;
    public static OrthographicCamera camera;
    public static OrthographicCamera cameraZoom;
	/**
	 * Screen key that GameScreen's constructor sets to "rpg"; render dispatches on it.
	 */
	String pantalla;
	
	public static final int VIRTUAL_WIDTH = 960;
    public static final int VIRTUAL_HEIGHT = 640;
    public static final float ASPECT_RATIO = (float) VIRTUAL_WIDTH / (float) VIRTUAL_HEIGHT;
    
	public String getPantalla(){ return pantalla; }
	public void setPantalla(String pantalla){ this.pantalla = pantalla; }
	
	GameScreen gameScreen;

    @Override
    public void create () {
        System.out.println("create RPGG");
    	spriteBatch = new SpriteBatch();
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        cameraZoom = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        viewport = new Rectangle(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
       
        gameScreen = new GameScreen(this);
     	setScreen(gameScreen);

    
    }
    
    public RPGGame(){
    }

    @Override
    public void render () {
    	try{
          	// Because render is overridden without calling super, Game does not call the current
          	// screen's render(delta); drawing comes only from this explicit call.
          	if(pantalla.equals("rpg"))gameScreen.render();

    	}catch(Exception ex){
    		System.out.println("ERR"+ex.toString());
    	}
    }

    @Override
    public void resize (int width, int height) {
    	System.out.println("STARTSCREEM resize()");
        // calculate new viewport
        float aspectRatio = (float)width/(float)height;

        float scale = 1f;
        Vector2 crop = new Vector2(0f, 0f);

        // A wider screen is scaled by height and centred horizontally, a taller one by width and
        // centred vertically. For 1280×720 the ratio 1.78 exceeds 1.5, so scale is 720/640 =
        // 1.125, the drawn width is 1080 and crop.x is (1280 − 1080)/2 = 100.
        if(aspectRatio > ASPECT_RATIO)
        {
            scale = (float)height/(float)VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH*scale)/2f;
        }
        else if(aspectRatio < ASPECT_RATIO)
        {
            scale = (float)width/(float)VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT*scale)/2f;
        }
        else
        {
            scale = (float)width/(float)VIRTUAL_WIDTH;
        }

        float w = (float)VIRTUAL_WIDTH*scale;
        float h = (float)VIRTUAL_HEIGHT*scale;
        // Screens read this static rectangle on their next render.
        viewport = new Rectangle(crop.x, crop.y, w, h);
          
    }

    @Override
    public void pause () {
    }

    @Override
    public void resume () {
    }

    @Override
    public void dispose () {
    	spriteBatch.dispose();
    }

}
