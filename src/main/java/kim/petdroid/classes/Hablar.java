/*
 * Speaks text through Android text-to-speech and starts system speech recognition for the pet.
 * Each spoken phrase builds a fresh TextToSpeech engine on CanvasView.context. Its init callback
 * picks a speech rate from the pet's happiness points, applies the caller's pitch, sets the device
 * locale and speaks, or offers to install voice data when that locale has none. startRecognition
 * hands the recognizer's answer back to the hosting activity under
 * VOICE_RECOGNITION_REQUEST_CODE_H. Destroy releases the last engine.
 */
package kim.petdroid.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kim.petdroid.GlobalVar;

public class Hablar {
	/**
	 * The hosting activity's onActivityResult must match this request code to pick out the
	 * recognized text.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE_H = 1234321;
	/**
	 * Holds only the most recent engine; each iniciaText call shuts it down and replaces it.
	 */
	private TextToSpeech tts;

	public void startRecognition() {
		startVoiceRecognitionActivity();
	}

	/**
	 * The pitch is passed unchanged to setPitch, where 1.0 is the normal voice.
	 */
	public void iniciaText(String text, float pinch) {
		iniciaTextToSpeech(text, pinch);
	}

	private void iniciaTextToSpeech(final String text, final float pinch) {
		try {
			Log.e("TTS", "new TextToSpeech 1");
			// The previous engine is shut down first, so a phrase still playing from it stops and
			// only one engine stays bound.
			if (tts != null) {
				tts.shutdown();
			}
			// The constructor returns before the engine is ready and onInit runs later, so all
			// setup and speaking happen inside the callback, using the captured text and pitch.
			tts = new TextToSpeech(CanvasView.context,
					new TextToSpeech.OnInitListener() {
						public void onInit(int status) {
							// Integer division sets the bands. With a maximum of 90: 45 or more
							// points gives rate 1.8, below 30 gives 1.0, and 30 to 44 gives 1.5,
							// so every value lands in one branch.
							if (GlobalVar.pet.getMaxPuntosFelizidadInt() / 2 <= GlobalVar.pet
									.getPuntosFelizidadInt()) {
								tts.setSpeechRate(1.8f);
							} else if (GlobalVar.pet
									.getMaxPuntosFelizidadInt()
									/ 3 > GlobalVar.pet.getPuntosFelizidadInt()) {
								tts.setSpeechRate(1f);
							} else if (GlobalVar.pet
									.getMaxPuntosFelizidadInt()
									/ 2 > GlobalVar.pet.getPuntosFelizidadInt()) {
								tts.setSpeechRate(1.5f);
							}
							// Rate and pitch are applied before the status is checked, so they are
							// also set on an engine whose initialization failed.
							tts.setPitch(pinch);
							if (status == TextToSpeech.SUCCESS) {
								Log.e("TTS", "stat " + status);
								tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

									public void onUtteranceCompleted(
											String utteranceId) {
										Log.e("TTS", "yeyeyey");
									}
								});
								int result = tts.setLanguage(Locale.getDefault());
								Log.e("TTS", "result " + result);
								if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
									Log.e("TTS", "This Language is not supported");
									Toast.makeText(CanvasView.context, "lenguage no soportado", Toast.LENGTH_SHORT).show();
								} else if (result == TextToSpeech.LANG_MISSING_DATA) {
									Log.e("TTS", "LANG_MISSING_DATA");
									Toast.makeText(CanvasView.context, "LANG_MISSING_DATA", Toast.LENGTH_SHORT).show();
									preguntaInstalarVoz();
								} else {
									// The old listener API only reports completion for utterances
									// that carry an utterance ID, so this key is what lets
									// onUtteranceCompleted fire.
									HashMap<String, String> params = new HashMap<String, String>();
									params.put(
											TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
											"stringId");
									// QUEUE_FLUSH drops anything still queued on this engine
									// before speaking the new text.
									tts.speak(text, TextToSpeech.QUEUE_FLUSH,
											params);
								}
							} else {
								Log.e("TTS", "Initilization Failed!");
								Toast.makeText(CanvasView.context, "fallo al iniciar voz", Toast.LENGTH_SHORT).show();
							}
						}
					});
			Log.e("TTS", "new TextToSpeech 2");
		} catch (Exception e) {
			// Any exception while creating the engine is only printed; nothing is spoken and tts
			// keeps its previous value.
			System.out.println("ERR tts " + e.toString());
		}
	}// iniciaTextToSpeech

	public void Destroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
	}

	/**
	 * If the user answers yes, the system activity that installs TTS voice data opens. If the user
	 * answers no, a toast explains that a voice is needed.
	 */
	private void preguntaInstalarVoz() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CanvasView.context);
		builder.setMessage("No tienes ninguna voz instalada. Instalar?");
		builder.setPositiveButton("si",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						System.out.println("Si");
						Intent installIntent = new Intent();
						installIntent
								.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						CanvasView.context
								.startActivity(installIntent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						System.out.println("no inst");
						Toast.makeText(
								CanvasView.context,
								"has de instalar una voz para poder usar esta caracteristica",
								Toast.LENGTH_SHORT)
								.show();
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void startVoiceRecognitionActivity() {
		// Checks first that some activity handles ACTION_RECOGNIZE_SPEECH, because starting an
		// intent that nothing handles throws. CanvasView.context must be an Activity, since it is
		// cast to start the recognizer for a result.
		PackageManager pm = CanvasView.context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			Toast.makeText(CanvasView.context, "recognizer not present",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// The free-form model asks for general dictation, and the empty prompt shows no text
			// in the recognizer dialog.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
			((Activity) CanvasView.context).startActivityForResult(intent,
					VOICE_RECOGNITION_REQUEST_CODE_H);
		}
	}

}
