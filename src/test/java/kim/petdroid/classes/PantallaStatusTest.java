/*
 * Starts a game with two saved pets, Pipo in use and Toby not, and releases a pet from the status
 * panel twice. The first release deletes Pipo's row and makes Toby the pet in use; the second is
 * refused with a toast, stays on the status screen and keeps Toby's row.
 */
package kim.petdroid.classes;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kim.petdroid.Dispositivo;
import kim.petdroid.GlobalVar;
import kim.petdroid.MainActivity;
import kim.petdroid.MainActivityTest;
import kim.petdroid.R;

@RunWith(RobolectricTestRunner.class)
public class PantallaStatusTest {

	MainActivity act;

	@Test
	public void desdeElPanelSeSueltaUnPetPeroNuncaElUltimo() throws Exception {
		Dispositivo.partidaNueva();
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		Dispositivo.guardarPet("Toby", "chispin", 5, "no");
		act = Dispositivo.arrancar().get();

		soltar();
		assertEquals(0, MainActivityTest.cuenta("SELECT count(*) FROM petdroid WHERE name = 'Pipo'"));
		assertEquals("Toby", GlobalVar.pet.getNombre());
		assertEquals("si", GlobalVar.pet.usando);

		soltar();
		assertEquals(act.getString(R.string.pant_petstatus_soltar_errultimo), ShadowToast.getTextOfLatestToast());
		assertEquals("petDroidStatus", GlobalVar.pantallaActual);
		assertEquals(1, MainActivityTest.cuenta("SELECT count(*) FROM petdroid WHERE name = 'Toby'"));
	}

	/** Abre el estado tocando el panel de arriba a la derecha, toca soltar y dice que sí. */
	private void soltar() {
		int wr = GlobalVar.widthReferencia;
		// Half a reference width in from the right edge and one reference width down, e.g. screen
		// width 480 and wr 64 give the point (448, 64).
		Dispositivo.tocar(act, GlobalVar.screenWidth - wr / 2, wr);
		assertEquals("petDroidStatus", GlobalVar.pantallaActual);
		Dispositivo.tocar(act, Dispositivo.juego(act).pantallaStatus.btnDelete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two frames let the release take effect before the caller checks the database.
		Dispositivo.dibujar(act, 2);
	}
}
