/*
 * Checks MainActivity's voice assistant under Robolectric. Before each test it starts a new game
 * with two extra apps installed and a contacts provider registered. Each phrase goes through the
 * voice button and its dialog, then comes back as the recogniser's result. The tests then check
 * the intent the activity starts and the toast it shows.
 */
package kim.petdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AsistenteTest {

	MainActivity act;

	/** La agenda del teléfono: Ana, Luis Pérez y Luis, con sus números. */
	public static class Agenda extends ContentProvider {
		/**
		 * Each row is id, display name and number. "Luis" is the start of "Luis Pérez", which the
		 * message test relies on.
		 */
		static final String[][] CONTACTOS = { { "1", "Ana", "600111222" }, { "2", "Luis Pérez", "600333444" },
				{ "3", "Luis", "600555666" } };

		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String orden) {
			// The contacts query ignores projection and selection and returns all three contacts,
			// each marked as having a phone number.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				for (String[] ct : CONTACTOS) {
					c.addRow(new Object[] { ct[0], ct[1], "1" });
				}
				return c;
			}
			// The phone query matches only on args[0] as the contact id. Any other URI gets an
			// empty cursor with just the NUMBER column.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				for (String[] ct : CONTACTOS) {
					if (ct[0].equals(args[0])) {
						c.addRow(new Object[] { ct[2] });
					}
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void arrancar() {
		// Voz answers only the speech recognition action, so the activity's recogniser intent
		// resolves. Reloj is the only launcher app added, and "abrir reloj" must find it.
		Dispositivo.instalar("com.ejemplo.voz", "Voz", RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
		Dispositivo.instalar("com.ejemplo.reloj", "Reloj", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		// Registered under the ContactsContract authority so the activity's contact and phone
		// queries reach Agenda.
		Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);
		// Deleting the saved game first means each test starts from the asset database.
		Dispositivo.partidaNueva();
		act = Dispositivo.arrancar().get();
	}

	@Test
	public void cadaOrdenDaSuResultado() {
		Intent llamada = oir("llama a Ana");
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:600111222", llamada.getDataString());

		Intent sms = oir("mensaje Luis Pérez llego tarde");
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:600333444", sms.getDataString());
		// The body is the words after the contact's name, each followed by a space.
		assertEquals("llego tarde ", sms.getStringExtra("sms_body"));
		// Luis, el principio del nombre más largo, no recibe otro mensaje.
		assertEquals(null, shadowOf(act).getNextStartedActivity());
		sms = oir("mensaje Ana");
		assertEquals("sms:600111222", sms.getDataString());
		assertEquals("", sms.getStringExtra("sms_body"));

		// The query words are joined by "+", and their trailing space becomes a final "+".
		assertEquals("http://www.google.com/search?q=gatos+negros+", oir("buscar gatos negros").getDataString());
		assertEquals("com.ejemplo.reloj", oir("abrir reloj").getComponent().getPackageName());
		assertEquals("google.navigation:q=Madrid ", oir("llévame a Madrid").getDataString());

		// A phrase with no known order starts nothing and shows the not-understood toast.
		assertEquals(null, oir("cantar algo"));
		assertEquals(act.getString(R.string.asistente_nontiendo), ShadowToast.getTextOfLatestToast());
		// An unknown contact starts nothing and shows its own toast.
		assertEquals(null, oir("llamar a Pepe"));
		assertEquals(act.getString(R.string.asistente_contacto_no_encontrado), ShadowToast.getTextOfLatestToast());
	}

	/** Del botón de voz, por el diálogo, al reconocedor que oye la frase; el intent que sale. */
	private Intent oir(String frase) {
		// button1 shows a dialog, and its negative button leads to the speech recogniser, as the
		// next assertion checks.
		act.findViewById(R.id.button1).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper so the recogniser's start has been recorded before it is read.
		Dispositivo.dibujar(act, 1);
		Intent reconocedor = shadowOf(act).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, reconocedor.getAction());
		Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(frase)));
		// Delivers the phrase as the only entry of EXTRA_RESULTS with RESULT_OK, as a recogniser
		// would.
		shadowOf(act).receiveResult(reconocedor, Activity.RESULT_OK, oido);
		// This is null when the phrase started no activity.
		return shadowOf(act).getNextStartedActivity();
	}
}
