/*
 * Runs MainActivity under Robolectric against the real SQLite file in the app's data folder. The
 * @Before deletes the saved game, so each test starts from the asset database, and
 * Dispositivo.arrancar starts the activity as a new process would. Assertions read GlobalVar and
 * query the saved file through cuenta. Several tests start the activity twice to check what
 * survives a restart.
 */
package kim.petdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kim.petdroid.classes.CanvasView;
import kim.petdroid.pet.classes.ItemMochila;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void partidaNueva() {
		Dispositivo.partidaNueva();
	}

	@Test
	public void laPrimeraArrancadaCargaYMuestraElHuevo() {
		MainActivity act = Dispositivo.arrancar().get();

		// arrancar waits for loading to finish, so the status must already be cleared here.
		assertFalse(GlobalVar.getLoadingStatus());
		assertEquals("bambu", GlobalVar.estilo);
		// A fresh game has no hatched pet, so the egg screen shows with a level 0 pet.
		assertEquals("nuevopet", GlobalVar.pantallaActual);
		assertEquals(0, GlobalVar.pet.getNivelInt());
		assertEquals("1", GlobalVar.getMonsterByPet("brotin").id);
		LinearLayout top = (LinearLayout) act.findViewById(R.id.layout_top);
		assertTrue(top.getChildAt(0) instanceof CanvasView);
		assertTrue(Dispositivo.juego(act).getBackground() != null);
	}

	@Test
	public void laActualizacionDeVersionSeAplicaUnaVez() {
		Dispositivo.arrancar();
		// The first start applies the version 2 update, which adds shop items such as Pizza and
		// Lluevehojas.
		assertEquals("2", GlobalVar.miBBDDHelper.getVersion());
		assertTrue(nombres(GlobalVar.mochila.itemsTiendaComida).contains("Pizza"));
		assertTrue(nombres(GlobalVar.mochila.itemsTiendaEspecial).contains("Lluevehojas"));

		// A second start must not apply the update again; a repeated insert would make the count
		// 2.
		Dispositivo.arrancar();
		assertEquals(1, cuenta("SELECT count(*) FROM item WHERE nombre = 'Pizza'"));
	}

	@Test
	public void romperElHuevoGuardaElPetYLaSiguienteArrancadaLoCarga() {
		ActivityController<MainActivity> c = Dispositivo.arrancar();
		Dispositivo.romperHuevo(c.get(), "pipo");

		assertEquals("Pipo", GlobalVar.pet.getNombre());
		assertEquals("5", GlobalVar.pet.getNivel());
		String especie = GlobalVar.pet.personaje;
		int vidaPlantilla = Integer.parseInt(GlobalVar.getMonsterByPet(especie).puntos_vida);
		int vida = GlobalVar.pet.getMaxPuntosVidaInt();
		// Max life may differ from the template's puntos_vida by -15 to +14, so a template value
		// of 45 allows 30 to 59.
		assertTrue(vida >= vidaPlantilla - 15 && vida <= vidaPlantilla + 14);
		assertEquals(1, cuenta("SELECT count(*) FROM petdroid WHERE name = 'Pipo' AND usando = 'si'"));
		// Closing the activity as a phone does lets it save, so the next arrancar must reload the
		// same pet and stats.
		c.pause().stop().destroy();

		Dispositivo.arrancar();
		assertEquals("Pipo", GlobalVar.pet.getNombre());
		assertEquals(especie, GlobalVar.pet.personaje);
		assertEquals(vida, GlobalVar.pet.getMaxPuntosVidaInt());
		// With a pet saved, the restart no longer shows the egg screen.
		assertNotEquals("nuevopet", GlobalVar.pantallaActual);
	}

	@Test
	public void elEstiloEsqueletoSeGuardaYLaSiguienteArrancadaLoDibuja() throws Exception {
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		MainActivity act = Dispositivo.arrancar().get();
		// Menu button 3 is Estilo; item 1 of its dialog selects the skelet style, as the database
		// check confirms.
		Dispositivo.tocarMenu(act, 3);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(1, cuenta("SELECT count(*) FROM statuser WHERE nom = 'estilo' AND cantidad = 'skelet'"));

		Bitmap pantalla = Dispositivo.dibujar(Dispositivo.arrancar().get(), 2);
		assertEquals("skelet", GlobalVar.estilo);
		// The pixel at (5, 300) must match the skeleton background resource, which holds only if
		// the background is drawn there unchanged.
		int fondo = BitmapFactory.decodeResource(act.getResources(), R.drawable.styleskeletfondo).getPixel(5, 300);
		assertEquals(fondo, pantalla.getPixel(5, 300));
	}

	@Test
	public void elMenuGuardaLaPartidaYCadaAyudaAbreSuDialogo() throws Exception {
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		MainActivity act = Dispositivo.arrancar().get();
		// Setting the coins directly shows that the Guardar menu item writes the current value.
		GlobalVar.monedas = 777;
		shadowOf(act).clickMenuItem(R.id.guardar);
		assertEquals(1, cuenta("SELECT count(*) FROM statuser WHERE nom = 'monedas' AND cantidad = '777'"));

		// Each row holds a menu item id, its dialog's expected title and its expected text.
		int[][] ayudas = { { R.id.ayuda_talk, R.string.idialog_titulo_talk, R.string.idialog_txt_talk },
				{ R.id.ayuda_petdroid, R.string.idialog_titulo_petdroid, R.string.idialog_txt_petdroid },
				{ R.id.ayuda_licencias, R.string.idialog_titulo_licencias, R.string.idialog_txt_licencias } };
		for (int[] ayuda : ayudas) {
			shadowOf(act).clickMenuItem(ayuda[0]);
			Dialog dialogo = ShadowDialog.getLatestDialog();
			assertTrue(dialogo.isShowing());
			assertEquals(act.getString(ayuda[1]), shadowOf(dialogo).getTitle());
			assertEquals(act.getString(ayuda[2]), ((TextView) dialogo.findViewById(R.id.TextView01)).getText().toString());
		}
	}

	/**
	 * Collects item names so the update test can check membership.
	 */
	static java.util.List<String> nombres(java.util.List<ItemMochila> items) {
		java.util.List<String> n = new java.util.ArrayList<String>();
		for (ItemMochila i : items) {
			n.add(i.nombre);
		}
		return n;
	}

	/**
	 * Opens the saved game read-only and returns the first column of the first row; it is meant
	 * for count(*) queries, which always return one row.
	 */
	public static int cuenta(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Dispositivo.BBDD.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		int n = cur.getInt(0);
		cur.close();
		db.close();
		return n;
	}
}
