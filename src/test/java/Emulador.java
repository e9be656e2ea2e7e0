import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Arranca el piano dentro de MicroEmulator sin ventana, con una pantalla táctil de 640x360, y
 * espera a que la pantalla que se pide quede visible.
 */
public class Emulador {
	private static boolean arrancado;

	/**
	 * Un arranque nuevo del MIDlet. Con borrarTracks se parte de un bdtracks vacío, como la
	 * primera vez; si no, el MIDlet lee lo que guardó el anterior.
	 */
	public static Piano arrancar(boolean borrarTracks) throws Exception {
		Object anterior = MIDletBridge.getCurrentMIDlet();
		if (!arrancado) {
			arrancado = true;
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--resizableDevice", "640", "360", "--rms", "memory", "--appclassloader", "system", "Piano" });
		} else {
			if (borrarTracks)
				try { RecordStore.deleteRecordStore("bdtracks"); } catch (Exception e) {}
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		for (int i = 0; i < 500 && (MIDletBridge.getCurrentMIDlet() == anterior || !(MIDletBridge.getCurrentMIDlet() instanceof Piano)); i++)
			Thread.sleep(10);
		Piano piano = (Piano) MIDletBridge.getCurrentMIDlet();
		esperar(piano, Inicio.class);
		return piano;
	}

	/**
	 * Espera a que la pantalla actual sea de la clase dada, o la pantalla dada, y la devuelve.
	 */
	public static Displayable esperar(Piano piano, Object pantalla) throws Exception {
		Displayable actual = null;
		for (int i = 0; i < 500; i++) {
			actual = Display.getDisplay(piano).getCurrent();
			if (actual != null && (actual == pantalla || pantalla instanceof Class && ((Class) pantalla).isInstance(actual)))
				return actual;
			Thread.sleep(10);
		}
		throw new AssertionError("pantalla " + pantalla + " no visible; visible: " + actual);
	}

	/**
	 * Lee un campo privado: las pantallas y comandos de Piano, el estado de Teclado.
	 */
	public static Object campo(Object objeto, String nombre) throws Exception {
		Field f = objeto.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(objeto);
	}
}
