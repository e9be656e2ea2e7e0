/*
 * Drives the Piano MIDlet's screens the way a user would, through the Emulador helpers. Each test
 * starts a new MIDlet, fires Piano's private commands by reflection with commandAction, and waits
 * until the expected Displayable is current before checking state. Most tests empty bdtracks
 * first, so the seeded tracks appear, while the exit test starts a second MIDlet that keeps the
 * store to read back what the first saved.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * Las pantallas de Piano: inicio, ayuda, ajustes, idioma, tracks, salida y errores.
 */
public class PianoTest {

	/**
	 * Reads the MIDlet's private destroyed flag by reflection, searching superclasses too, so a
	 * test can tell whether a command closed the MIDlet.
	 */
	private static boolean destruido(Piano piano) throws Exception {
		return ((Boolean) Emulador.campo(piano, "destroyed")).booleanValue();
	}

	@Test
	public void arranqueCargaTracksSembradosYMuestraInicio() throws Exception {
		// Passing true deletes bdtracks first, so the list holds the three seeded melodies and an
		// empty fourth slot.
		Piano piano = Emulador.arrancar(true);
		List tracks = (List) Emulador.campo(piano, "lTracks");
		assertTrue(tracks.getString(0).startsWith("#0 - Jesu, Joy of Man's Desiring - "));
		assertTrue(tracks.getString(1).startsWith("#1 - F\u00fcr Elise - "));
		assertTrue(tracks.getString(2).startsWith("#2 - My Way - "));
		assertEquals("#3 - Без названия (Пусто)", tracks.getString(3));
		assertNotNull(Imagenes.imgInicio);
	}

	@Test
	public void inicioLlevaALaAyudaYLaAyudaAlTeclado() throws Exception {
		Piano piano = Emulador.arrancar(true);
		((Inicio) Emulador.esperar(piano, Inicio.class)).pointerPressed(10, 10);
		Displayable ayuda = Emulador.esperar(piano, Emulador.campo(piano, "fAyuda"));
		Emulador.ordenar(piano, "aceptar", ayuda);
		assertSame(piano.getTeclado(), Emulador.mostrado(piano));
	}

	@Test
	public void ajustesAceptadosTomanEfecto() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		// Pairs of private field name and value: a ChoiceGroup gets the value as its selected
		// index, a Gauge as its level.
		Emulador.ajustar(teclado, new Object[] { "gVolumen", 7, "cInstrumento", 4, "gSensibilidad", 2, "cProximidad", 1,
				"cTeclado", 1, "cZoom", 2, "cBloqueo", 1, "cModo", 1, "cVelocidad", 6, "cRepeticion", 1 });
		assertEquals(7, piano.getVolumen());
		assertEquals(4, piano.getCodigoInstrumento());
		// Instrument index 4 is set as MIDI program 40 on channel 0 of the synthesizer behind the
		// keyboard's player.
		assertEquals(40, Emulador.sintetizador(teclado).getChannels()[0].getProgram());
		assertEquals(2, piano.getSensibilidad());
		// Index 1 of cProximidad turns proximity off, and index 1 of cTeclado gives two rows.
		assertFalse(piano.getProximidad());
		assertEquals(2, piano.numTeclados());
		assertEquals(2, piano.getZoom());
		assertTrue(piano.bloqueo());
		assertEquals(1, piano.getModo());
		assertEquals(6, piano.getVelocidad());
		assertTrue(piano.repeticion());
		// El teclado del violín, con teclas pequeñas en dos filas, cabe entero: no se desplaza
		teclado.setOffset(-100);
		assertEquals(0, teclado.getOffset());
	}

	@Test
	public void ayudaDesdeAjustesVuelveAAjustes() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Displayable ajustes = Emulador.abrir(teclado, 550, 30, "fAjustes");
		// Help opened from the settings screen returns on accept to that same settings object, not
		// to the keyboard.
		Emulador.ordenar(piano, "ayuda", ajustes);
		Displayable ayuda = Emulador.esperar(piano, Emulador.campo(piano, "fAyuda"));
		Emulador.ordenar(piano, "aceptar", ayuda);
		Emulador.esperar(piano, ajustes);
	}

	@Test
	public void idiomaReconstruyeTodasLasPantallas() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Displayable ajustes = Emulador.abrir(teclado, 550, 30, "fAjustes");
		ChoiceGroup idioma = (ChoiceGroup) Emulador.campo(piano, "cIdioma");
		// Elegir el idioma que ya hay no reconstruye nada
		piano.itemStateChanged(idioma);
		assertSame(ajustes, Emulador.campo(piano, "fAjustes"));
		// Commands, lists, text box and forms that a language change must replace with new
		// objects.
		String[] nombres = { "aceptar", "lTracks", "lInstrumentos", "tTexto", "fAyuda", "fAjustes" };
		for (int nuevo = 3; nuevo >= 0; nuevo -= 3) {
			Object[] antes = new Object[nombres.length];
			for (int i = 0; i < nombres.length; i++)
				antes[i] = Emulador.campo(piano, nombres[i]);
			// Read again on each pass, since a rebuild can replace this ChoiceGroup along with its
			// form.
			idioma = (ChoiceGroup) Emulador.campo(piano, "cIdioma");
			idioma.setSelectedIndex(nuevo, true);
			piano.itemStateChanged(idioma);
			assertEquals(nuevo, piano.getIdioma());
			for (int i = 0; i < nombres.length; i++)
				assertNotSame(nombres[i], antes[i], Emulador.campo(piano, nombres[i]));
			// The rebuilt settings form is shown, and its language choice keeps the new index.
			Emulador.esperar(piano, Emulador.campo(piano, "fAjustes"));
			assertEquals(nuevo, ((ChoiceGroup) Emulador.campo(piano, "cIdioma")).getSelectedIndex());
		}
	}

	@Test
	public void tracksSeleccionarRenombrarRestaurarYBorrar() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		// The track row at (85, 75) opens the track list, and selecting index 1 makes that track
		// current.
		List lista = (List) Emulador.abrir(teclado, 85, 75, "lTracks");
		Emulador.elegir(lista, 1, "seleccionar");
		assertEquals(1, piano.getCodigoRecord());
		// Renombrar el track 1
		Emulador.abrir(teclado, 85, 75, "lTracks");
		Emulador.ordenar(piano, "renombrar", lista);
		// The text box comes filled with the current title of track 1.
		TextBox texto = (TextBox) Emulador.esperar(piano, Emulador.campo(piano, "tTexto"));
		assertEquals("F\u00fcr Elise", texto.getString());
		texto.setString("Mi vals");
		Emulador.ordenar(piano, "aceptar", texto);
		lista = (List) Emulador.esperar(piano, Emulador.campo(piano, "lTracks"));
		assertTrue(lista.getString(1).startsWith("#1 - Mi vals - "));
		// Renombrarlo con su mismo título deja la lista como estaba
		Emulador.ordenar(piano, "renombrar", lista);
		Emulador.ordenar(piano, "aceptar", Emulador.esperar(piano, texto));
		// The shown List is the same instance, so an unchanged title does not rebuild it.
		assertSame(lista, Emulador.esperar(piano, List.class));
		// Restaurar el track 1 y borrar el 2
		Emulador.ordenar(piano, "restaurar", lista);
		lista = (List) Emulador.esperar(piano, Emulador.campo(piano, "lTracks"));
		assertTrue(lista.getString(1).startsWith("#1 - F\u00fcr Elise - "));
		lista.setSelectedIndex(2, true);
		Emulador.ordenar(piano, "borrar", lista);
		lista = (List) Emulador.esperar(piano, Emulador.campo(piano, "lTracks"));
		assertEquals("#2 - Без названия (Пусто)", lista.getString(2));
		// volver deja el track que había
		Emulador.ordenar(piano, "volver", lista);
		Emulador.mostrado(piano);
		// The selection moved to index 2 for the delete, yet volver keeps track 1 as current.
		assertEquals(1, piano.getCodigoRecord());
	}

	@Test
	public void salirConNoVuelveYConSiGuardaLosTracksQueLeeElSiguienteArranque() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		// The button at (610, 30) shows the exit alert, and answering no returns to the keyboard.
		Alert alerta = (Alert) Emulador.abrir(teclado, 610, 30, "aAlerta");
		Emulador.ordenar(piano, "no", alerta);
		Emulador.mostrado(piano);
		// Un track con solo título y otro borrado
		piano.getRecord().borrar();
		piano.getRecord().setTitulo("Solo t\u00edtulo");
		Record[] records = (Record[]) Emulador.campo(piano, "listaRecords");
		// Track 1 serialized now, to compare with what the next start reads.
		String elise = records[1].toString();
		records[2].borrar();
		alerta = (Alert) Emulador.abrir(teclado, 610, 30, "aAlerta");
		// The first yes reuses the same alert to ask whether to save the tracks; the second yes
		// saves and closes.
		Emulador.ordenar(piano, "si", alerta);
		assertEquals(Idioma.texto_alerta_guardar_tracks[piano.getIdioma()], alerta.getString());
		Emulador.ordenar(piano, "si", alerta);
		assertTrue(destruido(piano));

		// Passing false keeps bdtracks, so the new MIDlet reads what the first one saved.
		Piano segundo = Emulador.arrancar(false);
		List tracks = (List) Emulador.campo(segundo, "lTracks");
		// A title-only track is listed with the empty-track suffix, and the deleted one with the
		// empty-track label.
		assertEquals("#0 - Solo t\u00edtulo (Пусто)", tracks.getString(0));
		assertEquals(elise, ((Record[]) Emulador.campo(segundo, "listaRecords"))[1].toString());
		assertEquals("#2 - Без названия (Пусто)", tracks.getString(2));
	}

	@Test
	public void errorMuestraElMensajeYAlAceptarCierra() throws Exception {
		Piano piano = Emulador.arrancar(true);
		// The alert text is the exception message, a newline and the closing notice in the current
		// language.
		piano.mostrarError(new Exception("Fallo"));
		Alert alerta = (Alert) Emulador.esperar(piano, Emulador.campo(piano, "aAlerta"));
		assertEquals("Fallo\n" + Idioma.texto_error_cerrar[piano.getIdioma()], alerta.getString());
		assertFalse(destruido(piano));
		Emulador.ordenar(piano, "aceptar", alerta);
		assertTrue(destruido(piano));
	}
}
