/*
 * Stand-in for the phone's MMAPI (JSR-135) Manager and its MIDI device: MicroEmulator's own
 * Manager answers null for "device://midi". Its player hands every MIDI event on to the JDK's
 * javax.sound.midi synthesizer, opened on prefetch and closed on deallocate. It takes the place of
 * MicroEmulator's Manager on the class path; only the members the piano calls are here.
 */
package javax.microedition.media;

import javax.microedition.media.control.MIDIControl;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {

	/**
	 * The piano asks only for the MIDI device, "device://midi".
	 */
	public static Player createPlayer(String locator) {
		return new ReproductorMidi();
	}

	//--- EL DISPOSITIVO MIDI: REPRODUCTOR Y CONTROL MIDI A LA VEZ
	private static class ReproductorMidi extends BasicPlayer implements MIDIControl {
		private Synthesizer sintetizador;
		private Receiver receptor;

		public void prefetch() throws MediaException {
			try {
				sintetizador = MidiSystem.getSynthesizer();
				sintetizador.open();
				receptor = sintetizador.getReceiver();
			} catch (Exception e) {
				deallocate();
				throw new MediaException(e.getMessage());
			}
			setState(PREFETCHED);
		}

		public void deallocate() {
			if (sintetizador != null)
				sintetizador.close();
			sintetizador = null;
			receptor = null;
			setState(REALIZED);
		}

		public void close() {
			deallocate();
			setState(CLOSED);
		}

		public String getContentType() {
			return "audio/midi";
		}

		public Control getControl(String tipo) {
			return "MIDIControl".equals(tipo) ? this : null;
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public void setProgram(int canal, int banco, int programa) {
			sintetizador.getChannels()[canal].programChange(banco, programa);
		}

		public void shortMidiEvent(int tipo, int dato1, int dato2) {
			try {
				receptor.send(new ShortMessage(tipo, dato1, dato2), -1);
			} catch (Exception e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
	}
}
