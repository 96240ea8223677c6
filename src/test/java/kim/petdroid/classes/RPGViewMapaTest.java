package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kim.petdroid.GlobalVar;

@RunWith(RobolectricTestRunner.class)
public class RPGViewMapaTest {

	@Test
	public void leeElMapaA1m1ConSusCapasYCasillas() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalVar.screenWidth = 480;
		GlobalVar.screenHeight = 800;

		RPGView vista = new RPGView(act, act);

		assertEquals(2, vista.tileMapData.layers.size());
		assertEquals(30, vista.tileMapData.width);
		assertEquals(20, vista.tileMapData.height);
		assertEquals(2, vista.arrayMapes.size());
		assertEquals(30 * 32, vista.arrayMapes.get(0).getWidth());
		String[][] info = vista.tmxLoader.tileInfo;
		// un borde de colision todo alrededor
		for (int x = 0; x < 30; x++) {
			assertEquals("colision", info[0][x]);
			assertEquals("colision", info[19][x]);
		}
		for (int y = 0; y < 20; y++) {
			assertEquals("colision", info[y][0]);
			assertEquals("colision", info[y][29]);
		}
		assertEquals("hierva", info[10][6]);
		// la casilla donde RPGView pone al jugador se puede pisar
		assertEquals("", info[vista.spriteCasillaY][vista.spriteCasillaX]);
	}
}
