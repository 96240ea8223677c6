/*
 * Runs the game's main screen and a voice assistant. onCreate lays out the screen around a
 * CanvasView, binds MiServicio and starts a worker thread behind a progress dialog; that thread
 * opens the database, loads the pets and monsters into GlobalVar, reads the spoken keywords,
 * contacts and installed apps, then messages the UI handler. The voice button opens a choice
 * dialog whose assistant option starts speech recognition; onActivityResult matches the first
 * spoken word against the keyword list and places a call, prepares an SMS, runs a web search,
 * launches an app or starts navigation. Shared state lives in GlobalVar statics: the database
 * helper, the current screen name and the loading flag. onPause and the back key save the game
 * through that helper while loading is not under way.
 */
package kim.petdroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kim.petdroid.classes.Actualizacion;
import kim.petdroid.classes.ApkInfoHelper;
import kim.petdroid.classes.BaseDatosHelper;
import kim.petdroid.classes.CanvasView;
import kim.petdroid.classes.ContactoTlf;
import kim.petdroid.classes.Hablar;
import kim.petdroid.classes.InAppBillKim;
import kim.petdroid.pet.classes.CanvasViewSonido;

/**
 * Owns the screen layout, the service binding, the loading thread and the voice assistant's
 * dispatch, which needs the contacts and app lists that the loading thread fills.
 */
public class MainActivity extends Activity {

	private Button btnVoice, btnMenu, btnMapa,
			btnLibgdx;

	/**
	 * Localized command words, filled in a fixed order by inicializarReconocimiento; null until
	 * the worker thread reaches that step, and only ever compared against the first recognized
	 * word.
	 */
	ArrayList<String> acciones_reconocidas;

	/**
	 * Static so other screens can reach the billing object; it is replaced each time onCreate
	 * runs.
	 */
	public static InAppBillKim inAppBill;
	CanvasView canvasView;

	/**
	 * Request code for the assistant's recognition; onActivityResult uses it to route results
	 * apart from the Hablar request code and the billing requests.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Name and number pairs used to match spoken names; readContacts replaces the whole list, so
	 * matching sees only the latest read.
	 */
	ArrayList<ContactoTlf> contactos = new ArrayList<ContactoTlf>();
	/**
	 * Stays null until preparaApkInfoHelper runs as the last loading step, so the app launcher
	 * branch depends on loading having finished.
	 */
	ApkInfoHelper apkInfoHelper;

	/**
	 * Runs on the loading thread, not the UI thread. It reads the nine keyword strings, wires the
	 * menu, map and RPG buttons, and wires the voice button only when a recognizer exists.
	 */
	private void inicializarReconocimiento() {
		acciones_reconocidas = new ArrayList<String>();
		acciones_reconocidas.add(getResources().getString(
				R.string.asistente_llamar));
		acciones_reconocidas
				.add(getResources().getString(R.string.asistente_llama));
		acciones_reconocidas.add(getResources()
				.getString(R.string.asistente_mensaje));
		acciones_reconocidas.add(getResources().getString(
				R.string.asistente_google));
		acciones_reconocidas.add(getResources().getString(
				R.string.asistente_buscar));
		acciones_reconocidas.add(getResources().getString(
				R.string.asistente_abrir));
		acciones_reconocidas.add(getResources().getString(
				R.string.asistente_llevame));
		acciones_reconocidas.add(
				getResources().getString(R.string.asistente_ir));
		acciones_reconocidas.add(
				getResources().getString(R.string.asistente_gps));

		// button1 is the voice button, given a listener below only if a speech recognizer is
		// installed; otherwise it has none.
		btnVoice = (Button) findViewById(R.id.button1);

		btnMenu = (Button) findViewById(R.id.button2);
		btnMapa = (Button) findViewById(R.id.btnMapa);
		btnLibgdx = (Button) findViewById(R.id.btnLibgdx);

		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("btn menu!");
				openOptionsMenu();
			}
		});

		btnMapa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("btn mapa!");

				// A pet with zero or fewer life points cannot open the map; the toast names the
				// pet and asks for it to be revived first.
				if (GlobalVar.pet.getPuntosVidaInt() <= 0) {
					Toast.makeText(
							getBaseContext(),
							GlobalVar.pet.getNombre() + " "
									+ getResources().getString(R.string.mochila_necesitarevivir),
							Toast.LENGTH_LONG).show();
				} else {
					// Request code 0 matches neither voice code, so the map's result falls to the
					// billing branch in onActivityResult.
					Intent myIntent = new Intent(getBaseContext(), MapaActivity.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});

		btnLibgdx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), RPGActivity.class);
				startActivityForResult(myIntent, 0);
			}
		});
		// Posted to the UI thread because this method runs on the worker thread; it hides the RPG
		// button, so the listener above is reachable only if something shows the button again.
		runOnUiThread(new Runnable() {
			public void run() {
				btnLibgdx.setVisibility(View.GONE);
			}
		});

		// Check to see if a recognition activity is present
		PackageManager pm = getPackageManager();
		// Asks the package manager which activities handle ACTION_RECOGNIZE_SPEECH; an empty list
		// means no recognizer is installed and the voice button stays without a listener.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

		if (activities.size() != 0) {
			btnVoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					preguntaAsistente();
				}
			});
		}
	}

	// Fire an intent to start the voice recognition activity
	private void startVoiceRecognitionActivity() {
		// Free-form model with an empty prompt; the result returns to onActivityResult under
		// VOICE_RECOGNITION_REQUEST_CODE.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * Routes each returned result by request code: the assistant's recognition, the Hablar
	 * recognition, or billing for everything else. Whatever branch ran, the result is then offered
	 * to the billing helper, and super is called only when that helper does not take it.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		Log.i("inapp", "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);

		System.out.println("Requstcode: " + requestCode);

		boolean accion_encontrada = false;

		// Results are scanned in the recognizer's order and the first one whose first word is a
		// keyword decides the action; a cancelled recognition skips this whole block.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// items mirrors matches so it can be printed in the log lines; the matching itself
			// works on the split words.
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			CharSequence[] items = new CharSequence[matches.size()];
			for (int i = 0; i < matches.size(); i++) {
				System.out.println("what? " + matches.get(i).toString());
			}

			for (int i = 0; i < matches.size(); i++) {
				items[i] = matches.get(i);

				for (int x = 0; x < acciones_reconocidas.size(); x++) {
					System.out.println("comparando " + items[i] + " con "
							+ acciones_reconocidas.get(x));
					// Splitting on a single space makes word 0 the command and words 1 onward its
					// argument. For example, the call keyword followed by the connector word
					// (asistente_a), then Ana López, gives the four words [keyword, connector,
					// Ana, López].
					String[] palabras = matches.get(i).split(" ");

					// Case-sensitive, exact comparison: the first word must equal the resource
					// string as written.
					if (palabras[0].equals(acciones_reconocidas.get(x))) {

						// ACCIONES
						if (acciones_reconocidas.get(x).equals(
								getResources().getString(
										R.string.asistente_llamar))
								|| acciones_reconocidas
										.get(x)
										.equals(getResources()
												.getString(
														R.string.asistente_llama))) {

							accion_encontrada = true;

							boolean contacto_encontrado = false;

							// With no words after the keyword no contact can match, so control
							// goes straight to the not-found toast and the contact picker.
							if (palabras.length > 1) {

								for (int ctacts = 0; ctacts < contactos.size(); ctacts++) {

									String nomContacte = "";
									// Joins words 1 onward into a name, dropping the connector
									// only when it is word 1. In the example above this gives "Ana
									// López ", which is trimmed and upper-cased before the
									// comparison.
									for (int xx = 1; xx < palabras.length; xx++) {
										// para quitar el A (hoy a trabajo..)
										if (xx == 1
												&& palabras[xx]
														.trim()
														.equals(getResources()
																.getString(
																		R.string.asistente_a))) {
											nomContacte += "";
										} else {
											nomContacte += palabras[xx] + " ";
										}
									}
									System.out.println("nom " + nomContacte);

									// Whole-name, case-insensitive match; the first contact in
									// list order that matches is called, so a contact stored with
									// several numbers is dialed on the first one read.
									if (contactos
											.get(ctacts)
											.getName()
											.toUpperCase()
											.equals(nomContacte.trim()
													.toUpperCase())) {

										contacto_encontrado = true;

										// LLAMAR

										String url = "tel:"
												+ contactos.get(ctacts)
														.getNumber();
										// ACTION_CALL dials at once rather than opening the
										// dialer.
										Intent intent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse(url));
										startActivity(intent);

										break;
									}
								}

							}

							// COMPROBACIONES

							if (!contacto_encontrado) {
								// On failure the user gets a toast and then a dialog listing every
								// contact as "name - number" to pick from.
								Toast.makeText(
										getBaseContext(),
										getResources()
												.getString(
														R.string.asistente_contacto_no_encontrado),
										Toast.LENGTH_LONG).show();

								// POPUP CONTACTOS
								final AlertDialog.Builder builder = new AlertDialog.Builder(
										this);
								builder.setTitle("Contactos");

								// Each entry is built as name, " - ", number so the click handler
								// can split it back apart on that same separator.
								final String[] nombresContactos = new String[contactos
										.size()];
								for (int xx = 0; xx < contactos.size(); xx++) {
									nombresContactos[xx] = contactos.get(xx)
											.getName()
											+ " - "
											+ contactos.get(xx).getNumber();
								}

								builder.setItems(nombresContactos,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int item) {

												// If the name itself contains " - ", tl[1] is part
												// of the name rather than the number; an entry that
												// yields no second part shows the invalid-number
												// toast instead.
												String[] tl = nombresContactos[item]
														.split(" - ");
												if (tl.length > 1) {
													String url = "tel:"
															+ tl[1];
													Intent intent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse(url));
													dialog.dismiss();
													startActivity(intent);
												} else {
													Toast.makeText(
															getBaseContext(),
															getResources()
																	.getString(
																			R.string.asistente_numero_invalido),
															Toast.LENGTH_LONG)
															.show();
												}

											}
										});

								final AlertDialog alert = builder.create();
								alert.show();

							}

							// Leaves the keyword loop; the outer loop then stops too because
							// accion_encontrada is already true.
							break;
						}
						// MENSAJE
						else if (acciones_reconocidas
								.get(x)
								.equals(getResources().getString(
										R.string.asistente_mensaje))) {
							System.out.println("mensaje!");

							accion_encontrada = true;

							boolean contacto_encontrado = false;

							// The message is everything after the contact's name, but it is not
							// known where the name ends, so names of four, three, two and then one
							// word are tried in turn.
							if (palabras.length > 1) {

								// ENVIAR SMS
								int palabras_nombre = 4;
								String msg = "";

								// try names of up to four words, from the longest down
								do {
									// The do-while condition already stops at zero; this check
									// also ends the search once a contact has matched.
									if (palabras_nombre <= 0
											|| contacto_encontrado) {
										break;
									}
									String busca_nombre = "";

									try {

										// With fewer words than palabras_nombre this indexes past
										// the end of the array; the empty catch below drops that
										// length and the loop tries a shorter one.
										for (int xx = 1; xx <= palabras_nombre; xx++) {

											if (xx == 1
													&& palabras[xx]
															.trim()
															.equals(getResources()
																	.getString(
																			R.string.asistente_a))) {
												busca_nombre += "";
											} else {
												busca_nombre += palabras[xx]
														+ " ";
											}
										}
										System.out
												.println("buscanombre: "
														+ busca_nombre);

										for (int ctacts = 0; ctacts < contactos
												.size(); ctacts++) {

											if (contactos
													.get(ctacts)
													.getName()
													.toUpperCase()
													.equals(busca_nombre
															.trim()
															.toUpperCase())) {
												contacto_encontrado = true;
												// ENVIAR SMS COMANDO

												String nombr = contactos.get(
														ctacts).getName();
												String phone = contactos.get(
														ctacts).getNumber();

												// The body starts after palabras_nombre words,
												// counting the connector if it was skipped. Tracing
												// [keyword, Ana, López, hola, qué]: length 4 fails
												// on "Ana López hola qué", length 3 fails, length 2
												// matches "Ana López", and msg becomes "hola qué ".
												for (int xx = palabras_nombre + 1; xx < palabras.length; xx++) {
													msg += palabras[xx] + " ";
												}

												// ACTION_VIEW with an sms: URI and sms_body opens a
												// messaging app with the text filled in; it is not
												// sent from here.
												Intent smsIntent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("sms:"
																+ phone));
												smsIntent.putExtra("sms_body",
														msg);
												startActivity(smsIntent);

												Toast.makeText(
														getBaseContext(),
														getResources()
																.getString(
																		R.string.asistente_enviando_msg)
																+ " "
																+ nombr
																+ "..."
																+ phone,
														Toast.LENGTH_LONG)
														.show();

												break;
											}
										}

									} catch (Exception err) {
									}

								} while (--palabras_nombre != 0);

							}

							if (!contacto_encontrado) {
								Toast.makeText(
										getBaseContext(),
										getResources()
												.getString(
														R.string.asistente_contacto_no_encontrado_vuelve),
										Toast.LENGTH_LONG).show();
							}
							// This toast appears when no name length matched, and also when only
							// the keyword was spoken.
							break;

						}
						// GOOGLE
						else if (acciones_reconocidas
								.get(x)
								.equals(getResources().getString(
										R.string.asistente_google))
								|| acciones_reconocidas.get(x).equals(
										getResources().getString(
												R.string.asistente_buscar))) {

							accion_encontrada = true;
							if (palabras.length > 1) {

								String search = "";

								// Every word is followed by "+", so the query keeps a trailing
								// plus; [keyword, gatos, negros] becomes "gatos+negros+". The
								// toast shows the same words with spaces.
								for (int xx = 1; xx < palabras.length; xx++) {
									search += palabras[xx] + "+";
								}

								Toast.makeText(
										getBaseContext(),
										"buscando.." + search.replace("+", " "),
										Toast.LENGTH_LONG).show();
								// When only the keyword was spoken nothing opens, but the action
								// still counts as found, so the "not understood" toast is not
								// shown.
								Uri uri = Uri
										.parse("http://www.google.com/search?q="
												+ search);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);
							}

							break;

						}
						// ****************
						// APP LAUNCHER **
						// ****************
						else if (acciones_reconocidas
								.get(x)
								.equals(getResources().getString(
										R.string.asistente_abrir))) {

							accion_encontrada = true;

							boolean app_encontrada = false;
							String aplicacion = "";

							// The app name is every word after the keyword, with no connector
							// removal, matched whole and case-insensitively against each installed
							// app's appname.
							if (palabras.length > 1) {

								// abrir app+
								for (int xx = 1; xx < palabras.length; xx++) {
									aplicacion += palabras[xx] + " ";
								}

								// recorrer apps instaladas
								for (int xx = 0; xx < apkInfoHelper.getApps()
										.size(); xx++) {
									System.out.println("LISTANDO APPS.."
											+ apkInfoHelper.getApps().get(xx)
													.toString() + "       -  "
											+ aplicacion);
									// The first app in the ApkInfoHelper list whose label matches
									// is launched, by way of the package manager's launch intent
									// for its pname.
									if (apkInfoHelper.getApps().get(xx).appname
											.toUpperCase().equals(
													aplicacion.trim()
															.toUpperCase())) {

										System.out.println("ENCONTRADA "
												+ aplicacion);

										app_encontrada = true;

										Intent iLaunch = new Intent();
										PackageManager manager = getPackageManager();
										Intent in = manager
												.getLaunchIntentForPackage(apkInfoHelper
														.getApps().get(xx).pname);
										in.addCategory(Intent.CATEGORY_LAUNCHER);
										startActivity(in);

										break;

									}
								}

							}

							// The toast repeats the words it searched for in brackets so the user
							// can see what was heard.
							if (!app_encontrada) {
								Toast.makeText(
										getBaseContext(),
										getResources().getString(
												R.string.asistente_app_not_found)
												+ " - (" + aplicacion + ")",
										Toast.LENGTH_LONG).show();
							}

							break;
						}
						// MAPS
						else if (acciones_reconocidas
								.get(x)
								.equals(getResources().getString(
										R.string.asistente_llevame))
								|| acciones_reconocidas
										.get(x)
										.equals(getResources()
												.getString(
														R.string.asistente_ir))
								|| acciones_reconocidas
										.get(x)
										.equals(getResources()
												.getString(
														R.string.asistente_gps))) {

							accion_encontrada = true;

							String sitio = "";

							if (palabras.length > 1) {

								// Drops the connector only when it is word 1, comparing without
								// the trim used in the other branches; the remaining words, with a
								// trailing space, become the destination.
								for (int xx = 1; xx < palabras.length; xx++) {
									if (xx == 1
											&& palabras[xx]
													.equals(getResources()
															.getString(
																	R.string.asistente_a))) {
									} else {
										sitio += palabras[xx] + " ";
									}
								}

								System.out.println("GPSSSSSS " + sitio);

								// Builds a google.navigation: URI from the raw destination text,
								// which starts turn-by-turn navigation in an app that handles that
								// scheme.
								Intent in = new Intent(Intent.ACTION_VIEW,
										Uri.parse("google.navigation:q="
												+ sitio));
								startActivity(in);
							} else {
								// When only the keyword was spoken, a toast asks for the
								// destination.
								Toast.makeText(
										getBaseContext(),
										getResources().getString(
												R.string.asistente_nosegps),
										Toast.LENGTH_LONG).show();
							}

							break;
						}
						// CASO ENTRA INDEFINIDO AQUI LLEGARA
						else {
							// Reached only if a keyword equals none of the nine strings tested
							// above; this only logs and leaves accion_encontrada false.
							System.out.println("yeahhhhhhh " + items[i]);
						}
					}

				}

				// Once an action has run, the remaining, less likely recognition results are not
				// examined.
				if (accion_encontrada) {
					break;
				}

			}

			// No recognized phrase started with a keyword, or the recognizer returned an empty
			// list.
			if (!accion_encontrada) {
				Toast.makeText(
						getBaseContext(),
						getResources().getString(R.string.asistente_nontiendo),
						Toast.LENGTH_LONG).show();
			}

		} else if (requestCode == Hablar.VOICE_RECOGNITION_REQUEST_CODE_H && resultCode == RESULT_OK) {
			// TTS

			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			CharSequence[] items = new CharSequence[matches.size()];
			// The Hablar flow passes only the top result to iniciaText together with the fixed
			// value 1.9; the other results are only logged.
			Hablar habla = new Hablar();
			habla.iniciaText(matches.get(0).toString(), (float) 1.9);

			for (int i = 0; i < matches.size(); i++) {
				System.out.println("yeyeyey? " + matches.get(i).toString());
			}
			// FIN TTS
		} else {
			// Any other request code, including the 0 used to start the map and RPG screens, is
			// passed to the billing object.
			System.out.println("inapp?" + requestCode);
			inAppBill.ativityResult(requestCode, resultCode, data);
		}
		// This runs after every branch above, including the voice ones, so mHelper sees all
		// results; super runs only when it reports that it did not handle the result.
		if (!inAppBill.mHelper.handleActivityResult(requestCode, resultCode,
				data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Replaces contactos with one ContactoTlf for each phone number of each contact that has one,
	 * so a contact with two numbers appears twice. The email, note, address, IM and organization
	 * queries that follow do not add to the list.
	 */
	public void readContacts() {

		contactos = new ArrayList<ContactoTlf>();

		ContentResolver cr = getContentResolver();
		// A null projection returns every column; rows are then read by column index.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		// An empty result skips the loop, leaving contactos empty; the cursor is still closed at
		// the end.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// HAS_PHONE_NUMBER comes back as a string and is parsed to an int; contacts
				// without a number are skipped, so they never reach the voice matching.
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					System.out.println("name : " + name + ", ID : " + id);

					// get the phone number
					Cursor pCur = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					// The phone query is filtered on CONTACT_ID with the id as a bound argument;
					// each row becomes its own list entry.
					while (pCur.moveToNext()) {
						String phone = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						System.out.println("phone" + phone);

						try {
							// A failure building one entry is logged and skipped, so the rest of
							// the contacts still load.
							ContactoTlf ct = new ContactoTlf(name, id, phone);
							System.out.println("contacto creado");
							contactos.add(ct);
							System.out.println("contacto agregado");
						} catch (Exception err) {
							System.out.println("ERROR AL LEER CONTACTOS "
									+ err.toString());
						}
					}
					pCur.close();

					// get email and type

					Cursor emailCur = cr
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					// Email rows for the same contact are only written to the log.
					while (emailCur.moveToNext()) {
						String email = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						String emailType = emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						System.out.println("Email " + email + " Email Type : "
								+ emailType);
					}
					emailCur.close();

					// Get note.......
					String noteWhere = ContactsContract.Data.CONTACT_ID
							+ " = ? AND " + ContactsContract.Data.MIMETYPE
							+ " = ?";
					String[] noteWhereParams = new String[] { id,
							ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
					Cursor noteCur = cr.query(ContactsContract.Data.CONTENT_URI,
							null, noteWhere, noteWhereParams, null);
					if (noteCur.moveToFirst()) {
						String note = noteCur
								.getString(noteCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
						System.out.println("Note " + note);
					}
					noteCur.close();

					// Get Postal Address....

					String addrWhere = ContactsContract.Data.CONTACT_ID
							+ " = ? AND " + ContactsContract.Data.MIMETYPE
							+ " = ?";
					String[] addrWhereParams = new String[] {
							id,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
					Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI,
							null, addrWhere, addrWhereParams, null);
					while (addrCur.moveToNext()) {
						String poBox = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
						String street = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						String city = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						String state = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
						String postalCode = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						String country = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
						String type = addrCur
								.getString(addrCur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

					}
					addrCur.close();

					// Get Instant Messenger.........
					String imWhere = ContactsContract.Data.CONTACT_ID
							+ " = ? AND " + ContactsContract.Data.MIMETYPE
							+ " = ?";
					String[] imWhereParams = new String[] {
							id,
							ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE };
					Cursor imCur = cr.query(ContactsContract.Data.CONTENT_URI,
							null, imWhere, imWhereParams, null);
					if (imCur.moveToFirst()) {
						String imName = imCur
								.getString(imCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
						String imType = imCur
								.getString(imCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
					}
					imCur.close();

					// Get Organizations.........
					String orgWhere = ContactsContract.Data.CONTACT_ID
							+ " = ? AND " + ContactsContract.Data.MIMETYPE
							+ " = ?";
					String[] orgWhereParams = new String[] {
							id,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
					Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI,
							null, orgWhere, orgWhereParams, null);
					if (orgCur.moveToFirst()) {
						String orgName = orgCur
								.getString(orgCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
						String title = orgCur
								.getString(orgCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					}
					orgCur.close();

				}
			}
		}
		// Closed after all rows are read; each sub-cursor above is closed as soon as its loop
		// ends.
		cur.close();

	}

	/**
	 * Builds the window, picks the ad layout, attaches the canvas, binds the service, starts
	 * loading, and creates the billing object.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView; reversing the two calls makes
		// Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); /* ESTO ES PARA MANTENER LA PANTALLA ENCENDIDA */

		setContentView(R.layout.activity_main);

		// Stores the device language's display name in lower case, so the value depends on the
		// current locale rather than being a language code.
		GlobalVar.idioma = Locale.getDefault().getDisplayLanguage()
				.toLowerCase();

		System.out.println("idiomaaaaa: " + GlobalVar.idioma);

		canvasView = new CanvasView(this);

		canvasView.requestFocus();

		GlobalVar.layoutMenu = (LinearLayout) findViewById(R.id.layout_bottom);
		// nextInt(16) gives 0 to 15, and 8 of those are even, so the ad area goes to the bottom or
		// the middle layout about equally often.
		Random rand = new Random(System.currentTimeMillis());
		int rand_int = rand.nextInt(16);
		if (rand_int % 2 == 0) {
			GlobalVar.layoutPubli = (LinearLayout) findViewById(R.id.layout_publi_bottom);
		} else {
			GlobalVar.layoutPubli = (LinearLayout) findViewById(R.id.layout_publi_mid);
		}
		// The game canvas is added to the top layout from code; it is not declared in the XML
		// layout.
		LinearLayout layout_top = (LinearLayout) findViewById(R.id.layout_top);
		layout_top.addView(canvasView);

		// The bind is asynchronous, so s stays null until onServiceConnected runs.
		doBindService();

		iniciaProgressDialog();

		// Created after the loading thread has started; that thread does not touch inAppBill.
		inAppBill = new InAppBillKim(this);

	}

	/**
	 * The bound service, null before connecting and after a disconnect; showServiceData checks for
	 * that.
	 */
	private MiServicio s;

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder binder) {
			s = ((MiServicio.MyBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			s = null;
			System.out.println("Servicio Desactivado");
		}
	};

	/**
	 * BIND_AUTO_CREATE starts MiServicio if it is not already running; onDestroy undoes this bind.
	 */
	void doBindService() {
		bindService(new Intent(this, MiServicio.class), mConnection,
				Context.BIND_AUTO_CREATE);

		System.out.println("doBindService()!");
	}

	/**
	 * Logs the service's counter, and does nothing while the service is not bound.
	 */
	public void showServiceData(View v) {
		if (s != null) {
			int num = s.getContador();
			System.out.println("CONTAAAA" + num);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Save writes the game with the flag false, unlike the true used on pause and back; the three
	 * help items open the same dialog keyed by their menu id.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.guardar:

			GlobalVar.miBBDDHelper.GuardarPartida(false);
			break;
		case R.id.ayuda_talk:
			infoDialog(R.id.ayuda_talk);
			break;
		case R.id.ayuda_petdroid:
			infoDialog(R.id.ayuda_petdroid);
			break;
		case R.id.ayuda_licencias:
			infoDialog(R.id.ayuda_licencias);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Runs as the last loading step, so apkInfoHelper is null if an earlier step throws.
	 */
	private void preparaApkInfoHelper() {
		apkInfoHelper = new ApkInfoHelper(getBaseContext());

	}

	/**
	 * Created and shown on the UI thread, then dismissed at the end of the worker thread.
	 */
	private ProgressDialog progDailog;
	/**
	 * Written by the worker thread and read by changeMessage on the UI thread.
	 */
	String progresDialMessage = "";

	/**
	 * Shows an indeterminate "loading" dialog and runs the loading steps on a new thread, in
	 * order: database, keywords and buttons, contacts, installed apps.
	 */
	public void iniciaProgressDialog() {

		progDailog = ProgressDialog.show(this, "PetDroid",
				getResources().getString(R.string.main_activity_loading),
				true);

		new Thread() {
			public void run() {
				try {

					// The dialog's message must change on the UI thread, so the text is stored in
					// a field and changeMessage is posted to apply it.
					progresDialMessage = getResources().getString(
							R.string.global_cargando);
					runOnUiThread(changeMessage);

					// The steps depend on this order. An exception in any step skips the ones
					// after it, but the handler message and the dismiss still run.
					preparaPetBBDD();

					inicializarReconocimiento();

					readContacts();

					preparaApkInfoHelper();

				} catch (Exception e) {
					avisar(MainActivity.this, e.toString());
				}

				// Hands control back to the UI thread through handler once loading ends, whether
				// it succeeded or failed.
				handler.sendEmptyMessage(0);
				progDailog.dismiss();
			}
		}.start();
	}

	private final Runnable changeMessage = new Runnable() {

		public void run() {
			progDailog.setMessage(progresDialMessage);
		}
	};

	/**
	 * Created during the activity's construction on the main thread, so handleMessage runs there;
	 * it flips the GlobalVar loading flag once the worker thread has finished.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				System.out.println("HANDLERRRRRRRRRRYEAH0");

				// Flips the flag only when it is set, so a repeated message cannot switch it back.
				if (GlobalVar.getLoadingStatus()) {
					GlobalVar.changeLoadingStatus();
				}

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"CONEXION ERROR\r\n" + e.toString(), Toast.LENGTH_LONG)
						.show();
				Log.d("Errores", e.toString());
			}

		}
	};

	/**
	 * Creates the shared database helper in GlobalVar and asks it to create the database.
	 */
	public void crearBBDD() {

		Log.d("Errores", "crearbd");
		GlobalVar.miBBDDHelper = new BaseDatosHelper(this);
		try {
			GlobalVar.miBBDDHelper.crearDataBase();
			Log.d("Errores", "creada");
		} catch (IOException ioe) {
			Log.d("Errores", "fai al crear bd");
			Toast.makeText(this, "Unable to create database",
					Toast.LENGTH_LONG).show();
			// Error is not an Exception, so neither the catch in preparaPetBBDD nor the thread's
			// catch stops it; the loading thread ends before the handler message and the dismiss.
			throw new Error("Unable to create database");
		}

	}

	/**
	 * Fills GlobalVar from the database: update step, style, pet list with the first pet as
	 * current, monsters, then iniPets.
	 */
	private void preparaPetBBDD() {

		// Creamos la BBDD
		crearBBDD();

		try {

			// Runs the Actualizacion update before any of the reads below.
			Actualizacion actualizacion = new Actualizacion();
			actualizacion.actualizar();

			// buscamos el estilo para aplicarlo mas adelante
			GlobalVar.estilo = GlobalVar.miBBDDHelper.getStyle().trim();
			System.out.println("ESTILO APP" + GlobalVar.estilo);

			GlobalVar.miBBDDHelper.abrirBaseDatos();

			GlobalVar.pets = new ArrayList<>();
			GlobalVar.pets = GlobalVar.miBBDDHelper.GetPetStatus();

			// This assumes the database holds at least one pet; an empty list throws here, and the
			// toast below reports it on the UI thread.
			GlobalVar.pet = GlobalVar.pets.get(0);

			GlobalVar.miBBDDHelper.close();

			// The monster list is read after the helper has been closed.
			GlobalVar.monsters = new ArrayList<>();
			GlobalVar.monsters = GlobalVar.miBBDDHelper.GetMonsters();

			// Runs last, after pets and monsters have been loaded.
			GlobalVar.iniPets();

		}

		catch (Exception err) {
			// Any failure here is shown as a toast through avisar and loading carries on with the
			// next step; a failure before GlobalVar.pet is set leaves the current pet unset.
			avisar(this, err.toString());
		}

	}

	/** Muestra el aviso en el hilo de la pantalla, también desde un hilo de fondo. */
	static void avisar(final Activity act, final String texto) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, texto, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Saves the game unless loading is still under way, then disposes the shared sound object and
	 * clears it so onResume builds a fresh one.
	 */
	@Override
	public void onPause() {

		System.out.println("onPause!!!!!!!!");

		// While the loading flag is set the database and pets may not be ready, so nothing is
		// saved then.
		if (!GlobalVar.getLoadingStatus()) {
			GlobalVar.miBBDDHelper.GuardarPartida(true);
		}

		if (CanvasView.canvasViewSonido != null) {
			CanvasView.canvasViewSonido.dispose();
			CanvasView.canvasViewSonido = null;
		}

		super.onPause();
	}

	/**
	 * Recreates the sound object, using CanvasView's static context, only when onPause or the back
	 * key cleared it.
	 */
	@Override
	public void onResume() {

		if (CanvasView.canvasViewSonido == null) {
			CanvasView.canvasViewSonido = new CanvasViewSonido(
					CanvasView.context);
		}
		super.onResume();
	}

	/**
	 * Balances the bind made in onCreate.
	 */
	@Override
	public void onDestroy() {
		unbindService(mConnection);
		super.onDestroy();
	}

	/**
	 * The back key on the main screen saves, moves to the home screen and releases the sound; on
	 * the four overlay screens it only resets pantallaActual to "inicio". Any other screen name is
	 * left unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				System.out.println("KEYCODE BACK!!!!!!!!!");
				if (GlobalVar.pantallaActual.equals("inicio")) {

					if (!GlobalVar.getLoadingStatus()) {
						GlobalVar.miBBDDHelper.GuardarPartida(true);
					}

					// Go to the home screen
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					// The HOME category with FLAG_ACTIVITY_NEW_TASK brings up the launcher while
					// leaving this activity in place, so onResume later restores the sound.
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);

					if (CanvasView.canvasViewSonido != null) {
						CanvasView.canvasViewSonido.dispose();
						CanvasView.canvasViewSonido = null;
					}

				} else if (GlobalVar.pantallaActual.equals("petDroidStatus")) {
					// These screens are drawn over the main one, so back only switches the current
					// screen name and does not leave the activity.
					GlobalVar.pantallaActual = "inicio";
				} else if (GlobalVar.pantallaActual.equals("mochilaAbierta")) {
					GlobalVar.pantallaActual = "inicio";
				} else if (GlobalVar.pantallaActual.equals("tiendaAbierta")) {
					GlobalVar.pantallaActual = "inicio";
				} else if (GlobalVar.pantallaActual.equals("juegosAbierto")) {
					GlobalVar.pantallaActual = "inicio";
				}

			} catch (Exception err) {
				System.out.println("ERR BACKCODE" + err.toString());
			}
		}
		// Returns false for every key, reporting the event as not handled here.
		return false;
	}

	/**
	 * Lets the user choose between the pet-speech mode, which only shows a "not available" toast,
	 * and the voice assistant.
	 */
	private void preguntaAsistente() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getBaseContext().getResources().getString(
				R.string.asistente_preguntaquekieres));
		builder.setPositiveButton(
				getBaseContext().getResources().getString(
						R.string.asistente_petsays),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// continue with PET SAYS
						System.out.println("Petdroid Says");

						Toast.makeText(getBaseContext(), "Not available yet",
								Toast.LENGTH_LONG).show();

						dialog.dismiss();

					}
				});

		// The negative button starts recognition, whose result comes back to onActivityResult
		// under VOICE_RECOGNITION_REQUEST_CODE.
		builder.setNegativeButton(
				getBaseContext().getResources().getString(
						R.string.asistente_asistente),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// continue with ASISTENTE

						System.out.println("Abrir asistente");

						startVoiceRecognitionActivity();

						dialog.dismiss();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * tipo is a menu item id; each help id selects a matching title and text.
	 */
	private void infoDialog(final int tipo) {
		try {

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.info_dialog);
			TextView text = (TextView) dialog.findViewById(R.id.TextView01);

			// An unknown id falls to default and shows the dialog with no title and the layout's
			// own text.
			switch (tipo) {
			case R.id.ayuda_talk:
				dialog.setTitle(R.string.idialog_titulo_talk);
				text.setText(R.string.idialog_txt_talk);
				break;
			case R.id.ayuda_petdroid:
				dialog.setTitle(R.string.idialog_titulo_petdroid);
				text.setText(R.string.idialog_txt_petdroid);
				break;
			case R.id.ayuda_licencias:
				dialog.setTitle(R.string.idialog_titulo_licencias);
				text.setText(R.string.idialog_txt_licencias);
				break;
			default:

				break;
			}

			// Cancelable so back or a tap outside closes the dialog; any failure while building it
			// is only logged.
			dialog.setCancelable(true);

			dialog.show();

		} catch (Exception e) {
			System.out.println("ERROR INFODIALOG" + e.toString());
		}
	}
}
