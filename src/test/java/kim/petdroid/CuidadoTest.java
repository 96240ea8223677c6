package kim.petdroid;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kim.petdroid.classes.CanvasView;

@RunWith(RobolectricTestRunner.class)
public class CuidadoTest {

	TimeZone zona = TimeZone.getDefault();

	@After
	public void restaurarZona() {
		// The default zone is JVM-wide, so it is put back for the tests that follow.
		TimeZone.setDefault(zona);
	}

	@Test
	public void tocarAlPetLeDueleAcariciarloLoAlegraYElTiempoLoGasta() throws Exception {
		// El teléfono, a mediodía: el pet está despierto.
		int hora = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// Shifted so local time is noon: at 9 GMT the zone is GMT+3.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hora)));
		Dispositivo.partidaNueva();
		Dispositivo.guardarPet("Pipo", "brotin", 5, "si");
		// One lost point brings hunger to 50, the half, which triggers the warning checked below.
		Dispositivo.guardar("UPDATE petdroid SET puntoshambre = ?", "51");
		MainActivity act = Dispositivo.arrancar().get();
		Point p = Dispositivo.pet();

		esperarQuieto(act);
		// A tap takes one point of happiness and one of life, 50 to 49.
		Dispositivo.tocar(act, p.x, p.y);
		assertEquals(49, GlobalVar.pet.getPuntosFelizidadInt());
		assertEquals(49, GlobalVar.pet.getPuntosVidaInt());

		esperarQuieto(act);
		Dispositivo.arrastrar(act, p.x, p.y, p.x, p.y + 2);
		assertEquals(52, GlobalVar.pet.getPuntosFelizidadInt());
		assertEquals(49, GlobalVar.pet.getPuntosVidaInt());

		// Dos dedos que quedan de tres, lejos del pet, no cambian nada.
		Dispositivo.dosDedos(act, Dispositivo.juego(act), 20, 20);
		assertEquals(52, GlobalVar.pet.getPuntosFelizidadInt());

		// El tiempo justo antes de perder un punto de hambre y uno de felicidad.
		GlobalVar.contadorSinComer = 46;
		GlobalVar.contadorSinJugar = 32;
		long fin = System.currentTimeMillis() + 15000;
		while (GlobalVar.pet.getPuntosHambreInt() > 49 && System.currentTimeMillis() < fin) {
			Thread.sleep(50);
		}
		// Al llegar a la mitad avisa, y el aviso quita otro punto y pide guardar.
		assertEquals(49, GlobalVar.pet.getPuntosHambreInt());
		assertEquals(51, GlobalVar.pet.getPuntosFelizidadInt());
		Dispositivo.dibujar(act, 1);
		assertEquals(1, MainActivityTest.cuenta("SELECT count(*) FROM petdroid WHERE puntoshambre = '49' AND puntosfelicidad = '51'"));
	}

	private void esperarQuieto(MainActivity act) {
		// At most 200 frames, about 8 s of looper time.
		for (int i = 0; i < 200 && CanvasView.spritePetB.AnimacionActiva(); i++) {
			Dispositivo.dibujar(act, 1);
		}
	}
}
