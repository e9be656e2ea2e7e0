/*
 * Tests Record through the keyboard, by recording touches and playing tracks at chosen speeds and
 * modes, and directly, through its text form and seeded melodies. That text form is a title, four
 * header numbers (instrument, rows, zoom, keyboard offset, as the playback test shows), then
 * triples of delay in milliseconds, event and data, all separated by bars. Events 0, 1 and 2 press
 * a key, release it, and move the keyboard by the data.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * Grabar y reproducir tracks desde la fila de tracks (grabar en x 160-210, parar 210-260,
 * reproducir 110-160), y las reglas de Record.
 */
public class RecordTest {

	/**
	 * Los pares evento, dato de un record escrito por toString, sin su cabecera ni su ritmo.
	 */
	private static String eventos(Record record) {
		// split takes a regular expression, so the bar is escaped, and trailing empty fields are
		// dropped.
		String[] campos = record.toString().split("\\|");
		StringBuffer sb = new StringBuffer();
		// Triples start at field 5, and a partial triple at the end is skipped. For
		// A|3|2|1|-80|10|0|5|20|1|5| there are 11 fields: i = 5 gives 0,5, i = 8 gives 1,5, and i
		// = 11 stops.
		for (int i = 5; i + 2 < campos.length; i += 3)
			sb.append(campos[i + 1]).append(",").append(campos[i + 2]).append(" ");
		return sb.toString().trim();
	}

	@Test
	public void grabarGuardaPulsacionesSoltadasYDesplazamientosConSuRitmo() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Record record = piano.getRecord();
		Object lista = Emulador.campo(piano, "lTracks");
		// The record button; at 80 px per white key, x = 40 is key 0 and x = 440 is white key 5,
		// index 9.
		Emulador.tocar(teclado, 185, 75);
		assertTrue(record.grabando());
		teclado.pointerPressed(40, 300);
		Thread.sleep(100);
		teclado.pointerReleased(40, 300);
		// Dragging 100 px left moves the keyboard by -100, so the release at 340 still falls on
		// key 9.
		teclado.pointerPressed(440, 300);
		teclado.pointerDragged(340, 300);
		teclado.pointerReleased(340, 300);
		Emulador.tocar(teclado, 235, 75);
		assertTrue(record.enPausa());
		// Header: instrument 0, one row, zoom 0, offset 0.
		assertTrue(record.toString().startsWith("Jesu, Joy of Man's Desiring|0|1|0|0|"));
		assertEquals("0,0 1,0 0,9 2,-100 1,9", eventos(record));
		// Field 8 is the delay before the second event, the release that follows the 100 ms hold.
		assertTrue(Integer.parseInt(record.toString().split("\\|")[8]) >= 100);
		assertEquals(2, record.getNotas());
		List tracks = (List) Emulador.campo(piano, "lTracks");
		assertNotSame(lista, tracks);
		assertEquals("#0 - Jesu, Joy of Man's Desiring - Фортепиано (2 для заметки)", tracks.getString(0));
		// Una grabación sin eventos devuelve el track anterior
		String grabado = record.toString();
		Emulador.tocar(teclado, 185, 75);
		assertEquals(0, record.getLongitud());
		Emulador.tocar(teclado, 235, 75);
		assertEquals(grabado, record.toString());
	}

	@Test
	public void reproducirALaVelocidadElegida() throws Exception {
		// Speed index 7 is 200%.
		final Teclado teclado = Emulador.ajustar(Emulador.abrirTeclado(), new Object[] { "cVelocidad", 7 });
		final Piano piano = Emulador.piano();
		// Instrument 1, two rows, zoom 1, offset -400; the delays 100, 300 and 50 add up to 450
		// ms.
		piano.getRecord().init("Prueba|1|2|1|-400|100|0|24|300|1|24|50|2|-80|");
		long inicio = System.currentTimeMillis();
		Emulador.tocar(teclado, 135, 75);
		assertTrue(piano.getRecord().reproduciendo());
		assertEquals(1, piano.getCodigoInstrumento());
		assertEquals(2, piano.numTeclados());
		assertEquals(1, piano.getZoom());
		assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
			public boolean cumple() throws Exception { return Emulador.notas(teclado).contains(72); }
		}));
		assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
			public boolean cumple() throws Exception { return piano.getRecord().enPausa(); }
		}));
		// Al 200% los 450 ms del track duran 225
		assertTrue(System.currentTimeMillis() - inicio < 1000);
		// The scroll event adds -80 to the -400 of the header.
		assertEquals(-480, teclado.getOffset());
		// Al 25% duran 1800: se para antes con el botón
		Emulador.ajustar(teclado, new Object[] { "cVelocidad", 0 });
		Emulador.tocar(teclado, 135, 75);
		// Index 0 is 25%, so the 1800 ms track is still playing after one second.
		Thread.sleep(1000);
		assertTrue(piano.getRecord().reproduciendo());
		Emulador.tocar(teclado, 235, 75);
		assertTrue(piano.getRecord().enPausa());
	}

	@Test
	public void modoSonidoConRepeticionSoloSuenaYRepite() throws Exception {
		// cModo index 1 is the sound mode, and cRepeticion index 1 turns repetition on.
		final Teclado teclado = Emulador.ajustar(Emulador.abrirTeclado(), new Object[] { "cModo", 1, "cRepeticion", 1 });
		final Piano piano = Emulador.piano();
		piano.getRecord().init("Prueba|2|2|1|-400|100|0|24|100|1|24|50|2|-80|");
		Emulador.tocar(teclado, 135, 75);
		// Key 24 is the key the track presses and releases.
		final Tecla tecla = ((Tecla[]) Emulador.campo(teclado, "teclas"))[24];
		// Two press and release cycles show that the track starts again after its end.
		for (int vuelta = 0; vuelta < 2; vuelta++) {
			assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
				public boolean cumple() throws Exception { return tecla.esActiva() && Emulador.notas(teclado).contains(72); }
			}));
			assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
				public boolean cumple() throws Exception { return !tecla.esActiva(); }
			}));
		}
		assertTrue(piano.getRecord().reproduciendo());
		Emulador.tocar(teclado, 235, 75);
		assertTrue(piano.getRecord().enPausa());
		// Solo el instrumento del track: ni filas, ni zoom, ni desplazamiento
		assertEquals(2, piano.getCodigoInstrumento());
		assertEquals(1, piano.numTeclados());
		assertEquals(0, piano.getZoom());
		assertEquals(0, teclado.getOffset());
	}

	@Test
	public void initYToStringSeLeenUnoAOtro() {
		// Room for 10 events and no Piano, which init and toString work without here.
		Record record = new Record(10, null);
		record.init("A|3|2|1|-80|10|0|5|20|1|5|");
		assertEquals("A|3|2|1|-80|10|0|5|20|1|5|", record.toString());
		// Length counts the triples, and notes count the press events.
		assertEquals(2, record.getLongitud());
		assertEquals(1, record.getNotas());
		// Un trío incompleto al final no cuenta
		record.init("B|0|1|0|0|10|0|5|20|1|");
		assertEquals(1, record.getLongitud());
		assertEquals("B|0|1|0|0|10|0|5|", record.toString());
		// Una barra en el título se escribe como espacio
		record.setTitulo("a|b");
		assertEquals("a b|0|1|0|0|10|0|5|", record.toString());
		// Un record vacío se escribe como su título solo
		record.borrar();
		record.setTitulo("x|y");
		assertEquals("x y", record.toString());
	}

	@Test
	public void grabarEventoConElBufferLlenoParaLaGrabacion() throws Exception {
		Emulador.abrirTeclado();
		Record record = new Record(2, Emulador.piano());
		record.grabar(0, 1, 0, 0);
		record.grabarEvento(Record.EVENTO_PULSAR, 5);
		record.grabarEvento(Record.EVENTO_SOLTAR, 5);
		assertTrue(record.grabando());
		// With room for two events, the third press ends the recording and is not stored, as the
		// event list shows.
		record.grabarEvento(Record.EVENTO_PULSAR, 7);
		assertFalse(record.grabando());
		assertEquals("0,5 1,5", eventos(record));
	}

	@Test
	public void restaurarLasTresMelodiasYUnCodigoDesconocido() {
		Record record = new Record(7000, null);
		String[] titulos = { "Jesu, Joy of Man's Desiring|0|1|1|-665|922|0|24|", "F\u00fcr Elise|1|1|1|-425|494|0|28|", "My Way|1|1|1|-362|1078|0|12|" };
		for (int i = 0; i < titulos.length; i++) {
			record.restaurar(i);
			assertTrue(record.toString().startsWith(titulos[i]));
		}
		// Für Elise empieza mi, re#, mi, re#, mi, si
		record.restaurar(1);
		assertTrue(eventos(record).startsWith("0,28 1,28 0,27 1,27 0,28 1,28 0,27 1,27 0,28 1,28 0,23"));
		// An unknown code leaves an empty record, written as an empty string.
		record.restaurar(9);
		assertEquals(0, record.getLongitud());
		assertEquals("", record.toString());
	}
}
