/*
 * Stand-in for the phone's MMAPI (JSR-135) MIDIControl, which MicroEmulator's jar lacks: only the
 * members the piano calls. The player from the stand-in Manager beside it implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MIDIControl extends Control {

	/**
	 * Selects bank and program on a channel.
	 */
	void setProgram(int canal, int banco, int programa);

	/**
	 * Sends one short MIDI message: its status byte (type and channel) and two data bytes.
	 */
	void shortMidiEvent(int tipo, int dato1, int dato2);
}
