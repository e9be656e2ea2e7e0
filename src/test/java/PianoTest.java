import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class PianoTest {

	@Test
	public void arranqueCargaTracksSembradosYMuestraInicio() throws Exception {
		Piano piano = Emulador.arrancar(true);
		List tracks = (List) Emulador.campo(piano, "lTracks");
		assertTrue(tracks.getString(0).startsWith("#0 - Jesu, Joy of Man's Desiring - "));
		assertTrue(tracks.getString(1).startsWith("#1 - F\u00fcr Elise - "));
		assertTrue(tracks.getString(2).startsWith("#2 - My Way - "));
		assertTrue(tracks.getString(3).endsWith("(Пусто)"));
		assertNotNull(Imagenes.imgInicio);
	}
}
