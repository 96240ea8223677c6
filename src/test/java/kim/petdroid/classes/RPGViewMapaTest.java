package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.R;
import kim.petdroid.batalla.BatallaSprite;
import kim.petdroid.rpg.BatallaHierva;

@RunWith(RobolectricTestRunner.class)
public class RPGViewMapaTest {

	@Test
	public void leeElMapaA1m1ConSusCapasYCasillas() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Screen size is set before the view is built, since the view reads it on construction.
		GlobalVar.screenWidth = 480;
		GlobalVar.screenHeight = 800;

		RPGView vista = new RPGView(act, act);

		assertEquals(2, vista.tileMapData.layers.size());
		assertEquals(30, vista.tileMapData.width);
		assertEquals(20, vista.tileMapData.height);
		assertEquals(2, vista.arrayMapes.size());
		// 30 tiles of 32 px give a layer bitmap 960 px wide.
		assertEquals(30 * 32, vista.arrayMapes.get(0).getWidth());
		String[][] info = vista.tmxLoader.tileInfo;
		// un borde de colision todo alrededor
		for (int x = 0; x < 30; x++) {
			// tileInfo is indexed [row][column], that is [y][x].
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

	@Test
	public void elPadMueveUnaCasillaLasParedesParanYEnLaHiervaSaleUnaBatalla() throws Exception {
		Dispositivo.partidaNueva();
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		MainActivity main = Dispositivo.arrancar().get();
		main.findViewById(R.id.btnLibgdx).performClick();
		Activity act = Dispositivo.lanzar(shadowOf(main).getNextStartedActivity());
		RPGView vista = (RPGView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// El pad, de botones de 48 px: arriba, derecha y abajo.
		int y0 = GlobalVar.screenWidth - 150;
		// Button centres are 48 px apart: derecha is one button right of arriba and one down,
		// abajo two down.
		Point arriba = new Point(87, y0 + 24), derecha = new Point(135, y0 + 72), abajo = new Point(87, y0 + 120);
		// Dos dedos que quedan de tres no mueven al personaje.
		Dispositivo.dosDedos(act, vista, 400, 100);
		// The start tile is (12, 7).
		assertEquals(new Point(12, 7), new Point(vista.spriteCasillaX, vista.spriteCasillaY));
		assertEquals(new Point(12, 6), mover(act, vista, arriba, 1));
		// Cinco casillas más arriba está la pared del borde, que para al personaje.
		assertEquals(new Point(12, 1), mover(act, vista, arriba, 6));
		// La hierva de (15, 3) a (15, 5): se pasea por ella hasta que sale un pet salvaje.
		mover(act, vista, derecha, 3);
		for (int i = 0; i < 40 && GlobalVar.rpg_pantalla_actual.equals("mundo"); i++) {
			// Goes back and forth within rows 3 to 5, at most 40 steps, without leaving column 15.
			mover(act, vista, vista.spriteCasillaY < 5 ? abajo : arriba, 1);
			assertEquals(15, vista.spriteCasillaX);
		}
		assertEquals("batalla_hierva", GlobalVar.rpg_pantalla_actual);
		// Al acabar de entrar los dos pets, el salvaje ya está en su sitio.
		for (int i = 0; i < 300 && !GlobalVar.batalla_animacion.equals("esperaAtake"); i++) {
			Dispositivo.dibujar(act, 1);
		}
		Field f = BatallaHierva.class.getDeclaredField("bmPetContrario");
		f.setAccessible(true);
		BatallaSprite salvaje = (BatallaSprite) f.get(vista.batallaHierva);
		// The wild pet must lie fully inside the screen width.
		assertTrue(salvaje.xPos <= GlobalVar.screenWidth - salvaje.width);
	}

	/** Toca n veces el botón del pad, cada vez hasta que el personaje acaba de andar, y dice dónde queda. */
	private Point mover(Activity act, RPGView vista, Point boton, int n) {
		for (int k = 0; k < n; k++) {
			int x = vista.spriteCasillaX, y = vista.spriteCasillaY;
			Dispositivo.tocar(act, vista, boton.x, boton.y);
			// Waits up to 100 frames for the tile to change; against a wall it waits all 100 and
			// the position stays the same.
			for (int i = 0; i < 100 && x == vista.spriteCasillaX && y == vista.spriteCasillaY; i++) {
				Dispositivo.dibujar(act, 1);
			}
		}
		return new Point(vista.spriteCasillaX, vista.spriteCasillaY);
	}
}
