import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Arranca el piano dentro de MicroEmulator sin ventana, con una pantalla táctil de 640x360, y
 * lo lleva de pantalla en pantalla como lo haría el usuario.
 */
public class Emulador {
	private static boolean arrancado;

	/**
	 * Un arranque nuevo del MIDlet. Con borrarTracks se parte de un bdtracks vacío, como la
	 * primera vez; si no, el MIDlet lee lo que guardó el anterior.
	 */
	public static Piano arrancar(boolean borrarTracks) throws Exception {
		Object anterior = MIDletBridge.getCurrentMIDlet();
		if (anterior instanceof Piano && ((Piano) anterior).getTeclado() != null)
			((Player) campo(((Piano) anterior).getTeclado(), "player")).deallocate();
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
	 * Un arranque nuevo, tocando la pantalla de inicio y aceptando la ayuda, hasta el teclado.
	 */
	public static Teclado abrirTeclado() throws Exception {
		Piano piano = arrancar(true);
		((Inicio) esperar(piano, Inicio.class)).pointerPressed(320, 180);
		ordenar(piano, "aceptar", esperar(piano, campo(piano, "fAyuda")));
		return mostrado(piano);
	}

	/**
	 * Espera a que el teclado esté visible y con su dispositivo MIDI abierto.
	 */
	public static Teclado mostrado(Piano piano) throws Exception {
		Teclado teclado = (Teclado) esperar(piano, Teclado.class);
		Player player = (Player) campo(teclado, "player");
		for (int i = 0; i < 500 && (player.getState() != Player.PREFETCHED || !teclado.isShown()); i++)
			Thread.sleep(10);
		Thread.sleep(50);
		return teclado;
	}

	/**
	 * El MIDlet que corre ahora.
	 */
	public static Piano piano() {
		return (Piano) MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Abre los ajustes desde su botón, da a cada Gauge o ChoiceGroup nombrado su valor y acepta.
	 */
	public static Teclado ajustar(Teclado teclado, Object[] eleccion) throws Exception {
		Piano piano = piano();
		Displayable ajustes = abrir(teclado, 550, 30, "fAjustes");
		for (int i = 0; i < eleccion.length; i += 2) {
			Object item = campo(piano, (String) eleccion[i]);
			int valor = ((Integer) eleccion[i + 1]).intValue();
			if (item instanceof Gauge)
				((Gauge) item).setValue(valor);
			else
				((ChoiceGroup) item).setSelectedIndex(valor, true);
		}
		ordenar(piano, "aceptar", ajustes);
		return mostrado(piano);
	}

	/**
	 * Un toque breve: pulsar y soltar en el mismo punto.
	 */
	public static void tocar(Teclado teclado, int x, int y) {
		teclado.pointerPressed(x, y);
		teclado.pointerReleased(x, y);
	}

	/**
	 * Toca un botón y espera a que se muestre la pantalla de Piano de ese nombre.
	 */
	public static Displayable abrir(Teclado teclado, int x, int y, String pantalla) throws Exception {
		tocar(teclado, x, y);
		return esperar(piano(), campo(piano(), pantalla));
	}

	/**
	 * Marca un elemento de la lista, elige en ella el comando de ese nombre y espera al teclado.
	 */
	public static Teclado elegir(List lista, int indice, String comando) throws Exception {
		lista.setSelectedIndex(indice, true);
		ordenar(piano(), comando, lista);
		return mostrado(piano());
	}

	/**
	 * Elige en la pantalla dada el comando de Piano de ese nombre.
	 */
	public static void ordenar(Piano piano, String comando, Displayable pantalla) throws Exception {
		piano.commandAction((Command) campo(piano, comando), pantalla);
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
	 * Espera hasta dos segundos a que se cumpla la condición.
	 */
	public static boolean esperarQue(Condicion condicion) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (condicion.cumple())
				return true;
			Thread.sleep(10);
		}
		return condicion.cumple();
	}

	public interface Condicion {
		boolean cumple() throws Exception;
	}

	/**
	 * Las notas que suenan en el sintetizador del JDK detrás del dispositivo MIDI del teclado.
	 */
	public static java.util.Set<Integer> notas(Teclado teclado) throws Exception {
		Synthesizer s = sintetizador(teclado);
		java.util.Set<Integer> notas = new java.util.TreeSet<Integer>();
		for (VoiceStatus v : s.getVoiceStatus())
			if (v.active)
				notas.add(v.note);
		return notas;
	}

	public static Synthesizer sintetizador(Teclado teclado) throws Exception {
		return (Synthesizer) campo(campo(teclado, "player"), "sintetizador");
	}

	/**
	 * Lee un campo privado: las pantallas y comandos de Piano, el estado de Teclado.
	 */
	public static Object campo(Object objeto, String nombre) throws Exception {
		for (Class c = objeto.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(nombre);
				f.setAccessible(true);
				return f.get(objeto);
			} catch (NoSuchFieldException e) {}
		throw new NoSuchFieldException(nombre);
	}
}
