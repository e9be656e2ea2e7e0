/*
 * Draws a scrollable piano keyboard (one row or two) on a full-screen touch canvas below a sliding
 * options bar, and turns multi-touch pointer events into MIDI note messages, recording key presses
 * and scrolls through piano.getRecord(). The pointer handlers store each finger's position in
 * puntos, then comprobarTeclas compares every key's active flag with those positions through
 * getControl, which maps a screen point to a bar command string, a Tecla or null. Drawing is
 * cached: crearImagenBarra and crearImagenTeclado prebuild off-screen images, repintarTecla
 * redraws one key into the keyboard image, and paint copies only the parts whose repintar flags
 * are set. midiControl is assigned only in showNotify and is released by hideNotify, so notes
 * depend on showNotify having run. The run thread slides the bar in or out, and pointer input is
 * ignored while barraActiva is set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;

public class Teclado extends Canvas implements Runnable {
	/**
	 * Pointer numbers at or above this bound are ignored by all three pointer handlers.
	 */
	private static final int MAX_PUNTOS = 10;
	/**
	 * One slot per pointer number, holding the finger's last position, its active flag, a time and
	 * the last scroll offset it caused, which pointerDragged reads.
	 */
	private Punto[] puntos;
	/**
	 * Indexed by Tecla.getIndiceTecla(white, sharp), the same index that recorded events carry.
	 */
	private Tecla[] teclas;
	private int blancas;
	private Piano piano;
	private Player player;
	private MIDIControl midiControl;
	/**
	 * Horizontal shift of the keyboard image in pixels; setOffset keeps it between (visible width
	 * minus keyboard width) and 0, so it is never positive.
	 */
	private int offset;
	/**
	 * barraVisible is the bar's resting state; barraActiva is true only while run is animating the
	 * bar.
	 */
	private boolean barraVisible, barraActiva;
	/**
	 * offsetBarra runs from 0 (bar shown) to -tamanoBoton (bar hidden); the three scroll fields
	 * are derived in crearImagenBarra.
	 */
	private int offsetBarra, tamanoBoton, alturaFila, inicioScroll, anchoOffset, longitudScroll;
	private Image imgBarra, imgTeclado, imgNegra, imgNegra_h;
	/**
	 * Dirty flags set by the drawing helpers and cleared by paint as it copies each region.
	 */
	private boolean repintarBarra, repintarVolumen, repintarOffset, repintarTeclado;
	
	//--- ACTIVAR EL TECLADO MAESTRO
	public Teclado(Piano piano) throws Exception {
		// Stored first because the touch-error message below reads the language from piano.
		this.piano = piano;
		
		//--- PONERLO EN MODO PANTALLA COMPLETA
		setFullScreenMode(true);
		
		//--- COMPROBAR QUE SE DISPONE DE PUNTEROS
		if (!hasPointerEvents())
			throw new Exception(Idioma.texto_error_tactil[piano.getIdioma()]);
		
		//--- INICIALIZAR VARIABLES
		puntos = new Punto[MAX_PUNTOS];
		// Every slot is filled up front, so later code can index any pointer number below
		// MAX_PUNTOS without null checks.
		for (int i=0; i<puntos.length; i++)
			puntos[i] = new Punto();
		
		//--- ACTIVAR EL SISTEMA DE SONIDO MIDI
		offsetBarra = 0;
		// These sizes are set before crearTeclado, whose image building uses tamanoBoton,
		// offsetBarra and alturaFila for the key height.
		barraVisible = true;
		tamanoBoton = 60;
		alturaFila = 30;
		// Only created here; showNotify prefetches it and fetches the MIDIControl.
		player = Manager.createPlayer("device://midi");
		crearTeclado();
	}
	
	//---RETORNA ELOFFSET DEL TECLADO
	protected int getOffset() {
		return offset;
	}
	
	//--- CAMBIA EL OFFSET DEL TECLADO
	protected void setOffset(int offset) {
		// Key width by zoom: zoom 0, 1 and 2 give 80, 60 and 40 pixels.
		int anchoTecla = 20 * (4 - piano.getZoom());
		int offsetAnt = this.offset;
		// The visible span is width times rows, because a second row shows the next screen width
		// of the same image. Example: width 480, one row, 15 white keys at 80 px make 1200 px, so
		// the offset is clamped to -720..0; -800 becomes -720 and 10 becomes 0. If the keyboard
		// fits entirely, the offset is forced to 0.
		if (offset > 0 || blancas * anchoTecla <= getWidth() * piano.numTeclados())
			this.offset = 0;
		else if (offset < getWidth() * piano.numTeclados() - blancas * anchoTecla)
			this.offset = getWidth() * piano.numTeclados() - blancas * anchoTecla;
		else
			this.offset = offset;
		// Flags are raised only on a real change, so an unchanged offset costs no redraw.
		if (this.offset != offsetAnt) {
			repintarOffset = true;
			repintarTeclado = true;
		}
	}
	
	//--- CREAR EL TECLADO
	public void crearTeclado() {
		// Adds white keys until the last one has no sharp, so the array size (the index of the
		// white key after the last one) covers every key that is created.
		blancas = piano.getInstrumento().getBlancas();
		while (Tecla.existeSostenido(blancas - 1))
			blancas++;
		teclas = new Tecla[Tecla.getIndiceTecla(blancas, false)];
		for (int i=0; i<blancas; i++) {
			// The same index is used as the array slot and as the semitone offset, so the MIDI
			// note is 12 * octave + index.
			teclas[Tecla.getIndiceTecla(i, false)] = new Tecla(i, false, 12 * piano.getInstrumento().getOctava() + Tecla.getIndiceTecla(i, false));
			if (Tecla.existeSostenido(i))
				teclas[Tecla.getIndiceTecla(i, true)] = new Tecla(i, true, 12 * piano.getInstrumento().getOctava() + Tecla.getIndiceTecla(i, true));
		}
		// The image is rebuilt for the new key count, and the offset is reset so the new keyboard
		// starts at its left end.
		crearImagenTeclado();
		setOffset(0);
	}
	
	//--- ACTIVAR UNA TECLA
	private void activarTecla(Tecla tecla) {
		//--- GRABAR EVENTO
		if (piano.getRecord().grabando())
			piano.getRecord().grabarEvento(Record.EVENTO_PULSAR, Tecla.getIndiceTecla(tecla.getTecla(), tecla.esSostenido()));
		//--- SONAR LA TECLA
		midiControl.shortMidiEvent(0x90, tecla.getNota(), piano.getVolumen() * 127 / 10);
		//--- REPINTAR TECLA
		tecla.setActiva(true);
		// During playback in MODO_SONIDO the key state changes but its image is not redrawn.
		if (!piano.getRecord().reproduciendo() || piano.getModo() != Record.MODO_SONIDO)
			repintarTecla(tecla);
	}
	
	//--- DESACTIVAR UNA TECLA
	private void desactivarTecla(Tecla tecla) {
		//--- GRABAR EVENTO
		if (piano.getRecord().grabando())
			piano.getRecord().grabarEvento(Record.EVENTO_SOLTAR, Tecla.getIndiceTecla(tecla.getTecla(), tecla.esSostenido()));
		//--- SILENCIAR LA TECLA
		if (piano.getInstrumento().silenciarNota())
			midiControl.shortMidiEvent(0x90, tecla.getNota(), 0);
		//--- REPINTAR TECLA
		tecla.setActiva(false);
		if (!piano.getRecord().reproduciendo() || piano.getModo() != Record.MODO_SONIDO)
			repintarTecla(tecla);
	}
	
	//--- ACTIVAR UNA NOTA
	protected void activarTecla(int tecla) {
		// Entry point for playback, which uses the index stored by grabarEvento.
		activarTecla(teclas[tecla]);
	}
	
	//--- DESACTIVAR UNA NOTA
	protected void desactivarTecla(int tecla) {
		desactivarTecla(teclas[tecla]);
	}
	
	//--- DESACTIVAR LAS TECLAS
	protected void desactivarTeclas() {
		// Releases every held key with a note-off and a redraw, before the bar slides or when the
		// canvas is hidden.
		for (int i=0; i<teclas.length; i++)
			if (teclas[i].esActiva())
				desactivarTecla(teclas[i]);
	}
	
	//--- COMPROBAR LOS PUNTEROS Y SU TECLAS PULSADAS
	private void comprobarTeclas() {
		// Proximity tolerance is anchoTecla/8 on each side; at zoom 0 that is 10 px.
		int anchoTecla = 20 * (4 - piano.getZoom());
		// Each key is active exactly when at least one active pointer hits it, either directly or,
		// with proximity on, when the pointer lies on some key and a point shifted by the
		// tolerance to the left or right lands on this key.
		for (int i=0; i<teclas.length; i++)
			if (teclas[i].esActiva()) {
				boolean activa = false;
				for (int j=0; j<puntos.length; j++)
					if (puntos[j].activo()) {
						// getControl returns the instances held in teclas, so equals matches the
						// very key.
						if (teclas[i].equals(getControl(puntos[j].getX(), puntos[j].getY()))) {
							activa = true;
							break;
						} else if (piano.getProximidad() && getControl(puntos[j].getX(), puntos[j].getY()) instanceof Tecla && (teclas[i].equals(getControl(puntos[j].getX() - (anchoTecla / 8), puntos[j].getY())) || teclas[i].equals(getControl(puntos[j].getX() + (anchoTecla / 8), puntos[j].getY())))) {
							activa = true;
							break;
						}
					}
				// No pointer holds it any more, so a note-off is sent and the key is redrawn.
				if (!activa)
					desactivarTecla(teclas[i]);
			} else
				for (int j=0; j<puntos.length; j++)
					if (puntos[j].activo()) {
						if (teclas[i].equals(getControl(puntos[j].getX(), puntos[j].getY()))) {
							activarTecla(teclas[i]);
							break;
						} else if (piano.getProximidad() && getControl(puntos[j].getX(), puntos[j].getY()) instanceof Tecla && (teclas[i].equals(getControl(puntos[j].getX() - (anchoTecla / 8), puntos[j].getY())) || teclas[i].equals(getControl(puntos[j].getX() + (anchoTecla / 8), puntos[j].getY())))) {
							activarTecla(teclas[i]);
							break;
						}
					}
	}
	
	//--- CREAR LA BARRA VIRTUAL
	protected void crearImagenBarra() {
		// The bar is 90 px tall: a 60 px row of square buttons over a 30 px row of transport and
		// scroll controls.
		imgBarra = Image.createImage(getWidth(), tamanoBoton + alturaFila);
		Graphics gBarra = imgBarra.getGraphics();
		gBarra.setClip(0, 0, getWidth(), tamanoBoton + alturaFila);
		gBarra.setColor(0, 0, 0);
		gBarra.fillRect(0, 0, getWidth(), tamanoBoton + alturaFila);
		// Volume sits at the left; from the right edge come exit, settings, lock, zoom,
		// single/double and instrument, each tamanoBoton wide, matching the columns tested in
		// getControl.
		gBarra.drawImage(Imagenes.imgVolumen, 0, 0, Graphics.LEFT | Graphics.TOP);
		gBarra.drawImage(Imagenes.imgSalir, getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
		gBarra.drawImage(Imagenes.imgAjustes, getWidth() - tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		gBarra.drawImage(piano.bloqueo() ? Imagenes.imgDesbloqueo:Imagenes.imgBloqueo, getWidth() - 2 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		gBarra.drawImage(Imagenes.imgZoom, getWidth() - 3 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		gBarra.drawImage(piano.dobleTeclado() ? Imagenes.imgSimple:Imagenes.imgDoble, getWidth() - 4 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		gBarra.drawImage(Imagenes.imgInstrumento, getWidth() - 5 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		// While recording or playing, five of these buttons get a shadow, matching getControl,
		// which returns them only when paused.
		if (!piano.getRecord().enPausa()) {
			gBarra.drawImage(Imagenes.imgSombra, getWidth() - tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
			gBarra.drawImage(Imagenes.imgSombra, getWidth() - 2 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
			gBarra.drawImage(Imagenes.imgSombra, getWidth() - 3 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
			gBarra.drawImage(Imagenes.imgSombra, getWidth() - 4 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
			gBarra.drawImage(Imagenes.imgSombra, getWidth() - 5 * tamanoBoton, 0, Graphics.TOP | Graphics.RIGHT);
		}
		gBarra.setColor(255, 255, 255);
		gBarra.drawString(piano.getInstrumento().getNombre(piano.getIdioma()), tamanoBoton + 6, tamanoBoton - 4, Graphics.BOTTOM | Graphics.LEFT);
		gBarra.setColor(100, 100, 100);
		gBarra.fillRect(0, tamanoBoton, getWidth(), alturaFila);
		if (piano.getRecord().grabando())
			gBarra.drawImage(Imagenes.imgRec, 0, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		else if (piano.getRecord().reproduciendo())
			gBarra.drawImage(Imagenes.imgPlay, 0, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		// The track image is chosen by getCodigoRecord.
		gBarra.drawImage(Imagenes.imgTracks[piano.getCodigoRecord()], tamanoBoton + 5, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		// The normal or _h image of each button mirrors the same condition under which getControl
		// returns it.
		gBarra.drawImage((piano.getRecord().enPausa() && piano.getRecord().getLongitud() > 0) ? Imagenes.imgReproducir:Imagenes.imgReproducir_h, tamanoBoton + 55, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		gBarra.drawImage(piano.getRecord().enPausa() ? Imagenes.imgGrabar:Imagenes.imgGrabar_h, tamanoBoton + 105, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		gBarra.drawImage(!piano.getRecord().enPausa() ? Imagenes.imgParar:Imagenes.imgParar_h, tamanoBoton + 155, tamanoBoton, Graphics.LEFT | Graphics.TOP);
		// The track ends at width - tamanoBoton + 10, which is width - 50, exactly where the 50 px
		// bar-toggle area begins. For width 640: start 330, length 260, end 590.
		inicioScroll = getWidth() - 5 * tamanoBoton - 10;
		anchoOffset = Imagenes.imgOffset.getWidth();
		longitudScroll = 4 * tamanoBoton + 20;
		gBarra.drawImage(Imagenes.imgScroll, inicioScroll - 4, tamanoBoton, Graphics.TOP | Graphics.RIGHT);
		gBarra.setColor(255, 255, 255);
		gBarra.drawLine(inicioScroll + 10, tamanoBoton + alturaFila / 2, inicioScroll + longitudScroll - 10, tamanoBoton + alturaFila / 2);
		// The arrow shows the bar's resting direction and is dimmed when not paused.
		gBarra.drawImage(barraVisible ? (piano.getRecord().enPausa() ? Imagenes.imgUp:Imagenes.imgUp_h):(piano.getRecord().enPausa() ? Imagenes.imgDown:Imagenes.imgDown_h), getWidth(), tamanoBoton, Graphics.TOP | Graphics.RIGHT);
		repintarBarra = true;
	}
	
	//--- CREAR LA IMAGEN DEL TECLADO
	protected void crearImagenTeclado() {
		int anchoTecla = 20 * (4 - piano.getZoom());
		// Height of one row, the area below the bar divided by rows. Example: height 360 with the
		// bar shown gives (360-90)/1 = 270, or 135 with two rows; with the bar hidden (offsetBarra
		// -60), one row gives 330.
		int altoTecla = (getHeight() - (tamanoBoton + offsetBarra) - alturaFila) / piano.numTeclados();
		// Only one row is built; the second row in paint reuses this image, shifted by one screen
		// width.
		imgTeclado = Image.createImage(blancas * anchoTecla, altoTecla);
		Graphics gTeclado = imgTeclado.getGraphics();
		gTeclado.setColor(0, 0, 0);
		gTeclado.fillRect(0, 0, blancas * anchoTecla, altoTecla);
		// Black keys are half a row tall, with the width of the zoom sprite (indexed 2 - zoom).
		imgNegra = Image.createImage(Imagenes.imgNegra_a[2 - piano.getZoom()].getWidth(), altoTecla / 2);
		imgNegra_h = Image.createImage(Imagenes.imgNegra_a_h[2 - piano.getZoom()].getWidth(), altoTecla / 2);
		Graphics gNegra = imgNegra.getGraphics();
		Graphics gNegraH = imgNegra_h.getGraphics();
		// Whole body tiles are stacked from the top, then the end sprite is drawn flush with the
		// bottom, covering any leftover gap.
		for (int i=0; i<altoTecla / (2 * Imagenes.imgNegra_b[2 - piano.getZoom()].getHeight()); i++) {
			gNegra.drawImage(Imagenes.imgNegra_b[2 - piano.getZoom()], 0, i * Imagenes.imgNegra_b[2 - piano.getZoom()].getHeight(), Graphics.LEFT | Graphics.TOP);
			gNegraH.drawImage(Imagenes.imgNegra_b_h[2 - piano.getZoom()], 0, i * Imagenes.imgNegra_b_h[2 - piano.getZoom()].getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		gNegra.drawImage(Imagenes.imgNegra_a[2 - piano.getZoom()], 0, altoTecla / 2 - Imagenes.imgNegra_a[2 - piano.getZoom()].getHeight(), Graphics.LEFT | Graphics.TOP);
		gNegraH.drawImage(Imagenes.imgNegra_a_h[2 - piano.getZoom()], 0, altoTecla / 2 - Imagenes.imgNegra_a_h[2 - piano.getZoom()].getHeight(), Graphics.LEFT | Graphics.TOP);
		// White keys narrow their upper part around the neighbouring black keys, so painting in
		// array order never overwrites a black key.
		for (int i=0; i<teclas.length; i++)
			repintarTecla(teclas[i]);
		repintarTeclado = true;
	}
	
	//--- REPINTAR TECLA
	private void repintarTecla(Tecla tecla) {
		Graphics gTeclado = imgTeclado.getGraphics();
		int anchoTecla = 20 * (4 - piano.getZoom());
		int altoTecla = (getHeight() - (tamanoBoton + offsetBarra) - alturaFila) / piano.numTeclados();
		// tipo 0 has black keys on both sides; tipo 1 has none to the right, so its top starts
		// half a black width in from the left; tipo 2 has one to the right but none to the left
		// (the first key included), so its top starts at its left edge.
		if (!tecla.esSostenido()) {
			int tipo = 0;
			if (!Tecla.existeSostenido(tecla.getTecla()))
				tipo = 1;
			else if (tecla.getTecla() > 0) {
				if (!Tecla.existeSostenido(tecla.getTecla() - 1))
					tipo = 2;
			} else
				tipo = 2;
			// A pressed key gets a light gray face with a thin gray bottom band, 0.1 of the key
			// width.
			if (tecla.esActiva()) {
				switch (tipo) {
					case 0:
						gTeclado.setColor(230, 230, 230);
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + imgNegra.getWidth() / 2, 0, anchoTecla - imgNegra.getWidth(), imgNegra.getHeight());
						break;
					case 1:
						gTeclado.setColor(0, 0, 0);
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + imgNegra.getWidth() / 2, 0, anchoTecla - imgNegra.getWidth() / 2, imgNegra.getHeight());
						gTeclado.setColor(230, 230, 230);
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + imgNegra.getWidth() / 2, 0, (int) (.95 * anchoTecla) - imgNegra.getWidth() / 2, imgNegra.getHeight());
						break;
					case 2:
						gTeclado.setColor(0, 0, 0);
						gTeclado.fillRect(tecla.getTecla() * anchoTecla, 0, anchoTecla - imgNegra.getWidth() / 2, imgNegra.getHeight());
						gTeclado.setColor(230, 230, 230);
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.05 * anchoTecla), 0, (int) (.95 * anchoTecla) - imgNegra.getWidth() / 2, imgNegra.getHeight());
						break;
				}
				gTeclado.setColor(0, 0, 0);
				gTeclado.fillRect(tecla.getTecla() * anchoTecla, imgNegra.getHeight(), anchoTecla, altoTecla - imgNegra.getHeight());
				gTeclado.setColor(230, 230, 230);
				gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.05 * anchoTecla), imgNegra.getHeight(), (int) (.9 * anchoTecla), altoTecla - imgNegra.getHeight());
				gTeclado.setColor(100, 100, 100);
				gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.05 * anchoTecla), altoTecla - (int) (.1 * anchoTecla), (int) (.9 * anchoTecla), (int) (.1 * anchoTecla));
			} else {
				gTeclado.setColor(255, 255, 255);
				switch (tipo) {
					case 0:
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + imgNegra.getWidth() / 2, 0, anchoTecla - imgNegra.getWidth(), imgNegra.getHeight());
						break;
					case 1:
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + imgNegra.getWidth() / 2, 0, (int) (.975 * anchoTecla) - imgNegra.getWidth() / 2, imgNegra.getHeight());
						break;
					case 2:
						gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.025 * anchoTecla), 0, (int) Math.ceil(.975 * anchoTecla) - imgNegra.getWidth() / 2, imgNegra.getHeight());
						break;
				}
				gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.025 * anchoTecla), imgNegra.getHeight(), (int) (.95 * anchoTecla), altoTecla - imgNegra.getHeight());
				gTeclado.setColor(100, 100, 100);
				gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.025 * anchoTecla), altoTecla - (int) (.2 * anchoTecla), (int) (.95 * anchoTecla), (int) (.2 * anchoTecla));
				gTeclado.setColor(160, 160, 160);
				gTeclado.fillRect(tecla.getTecla() * anchoTecla + (int) (.025 * anchoTecla), altoTecla - (int) (.12 * anchoTecla), (int) (.95 * anchoTecla), (int) (.12 * anchoTecla));
			}
		} else if (tecla.esActiva())
			gTeclado.drawImage(imgNegra_h, (tecla.getTecla() + 1) * anchoTecla - imgNegra.getWidth() / 2, 0, Graphics.LEFT | Graphics.TOP);
		else
			gTeclado.drawImage(imgNegra, (tecla.getTecla() + 1) * anchoTecla - imgNegra.getWidth() / 2, 0, Graphics.LEFT | Graphics.TOP);
		repintarTeclado = true;
	}
	
	//--- REPINTAR TECLADO
	public void paint(Graphics g) {
		int anchoTecla = 20 * (4 - piano.getZoom());
		// Same row height formula as crearImagenTeclado and getControl.
		int altoTecla = (getHeight() - (tamanoBoton + offsetBarra + alturaFila)) / piano.numTeclados();
		//--- REPINTAR OPCIONES
		if (repintarBarra) {
			// A full bar copy covers the volume meter and the scroll row, so their own flags are
			// cleared too.
			repintarBarra = false;
			repintarVolumen = false;
			repintarOffset = false;
			g.drawImage(imgBarra, 0, offsetBarra, Graphics.LEFT | Graphics.TOP);
			g.setColor(0, 0, 0);
			// Masks the top of the meter: (10 - volume) * 5 px, so volume 10 leaves nothing masked
			// and volume 0 masks 50 px.
			g.fillRect(20, offsetBarra + 10, 20, (10 - piano.getVolumen()) * 5);
			// The thumb is drawn only when the space left of the six buttons fits the scroll image
			// plus 12 px and the keyboard overflows, which also keeps the divisor nonzero.
			// Example: travel 260-20 = 240 px, offset -360 of -720 puts it 120 px along.
			if (Imagenes.imgScroll.getWidth() + 12 <= getWidth() - 6 * tamanoBoton && anchoTecla * blancas > getWidth() * piano.numTeclados())
				g.drawImage(Imagenes.imgOffset, inicioScroll - ((longitudScroll - anchoOffset) * offset) / (blancas * anchoTecla - getWidth() * piano.numTeclados()), tamanoBoton + offsetBarra + alturaFila / 2, Graphics.LEFT | Graphics.VCENTER);
			
		} else {
			// A partial update that redraws only the meter.
			if (repintarVolumen) {
				repintarVolumen = false;
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, tamanoBoton, tamanoBoton);
				g.drawImage(Imagenes.imgVolumen, 0, offsetBarra, Graphics.LEFT | Graphics.TOP);
				g.fillRect(20, offsetBarra + 10, 20, (10 - piano.getVolumen()) * 5);
			}
			// A partial update that repaints the scroll row under the buttons and the thumb at its
			// new place.
			if (repintarOffset) {
				repintarOffset = false;
				g.setColor(100, 100, 100);
				g.fillRect(inicioScroll, tamanoBoton + offsetBarra, longitudScroll, alturaFila);
				g.setColor(255, 255, 255);
				g.drawLine(inicioScroll + 10, tamanoBoton + offsetBarra + alturaFila / 2, inicioScroll + longitudScroll - 10, tamanoBoton + offsetBarra + alturaFila / 2);
				if (Imagenes.imgScroll.getWidth() + 12 <= getWidth() - 6 * tamanoBoton && anchoTecla * blancas > getWidth() * piano.numTeclados())
					g.drawImage(Imagenes.imgOffset, inicioScroll - ((longitudScroll - anchoOffset) * offset) / (blancas * anchoTecla - getWidth() * piano.numTeclados()), tamanoBoton + offsetBarra + alturaFila / 2, Graphics.LEFT | Graphics.VCENTER);
			}
		}
		//--- REPINTAR TECLADO
		if (repintarTeclado) {
			repintarTeclado = false;
			g.setColor(0, 0, 0);
			// The whole key area is cleared, then each row is clipped so the shifted image cannot
			// spill into the next row.
			g.fillRect(0, tamanoBoton + offsetBarra + alturaFila, getWidth(), altoTecla * piano.numTeclados());
			g.setClip(0, tamanoBoton + offsetBarra + alturaFila, getWidth(), altoTecla);
			g.drawImage(imgTeclado, offset, tamanoBoton + offsetBarra + alturaFila, Graphics.LEFT | Graphics.TOP);
			// While the bar slides, the row height differs from that of the image, which is
			// rebuilt only at the end; top-aligned, bottom-aligned and centred copies (the last
			// clipped to the top three quarters) fill the row.
			if (barraActiva) {
				g.drawImage(imgTeclado, offset, tamanoBoton + offsetBarra + alturaFila + altoTecla - imgTeclado.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.setClip(0, tamanoBoton + offsetBarra + alturaFila, getWidth(), 3 * altoTecla / 4);
				g.drawImage(imgTeclado, offset, tamanoBoton + offsetBarra + alturaFila + (altoTecla - imgTeclado.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
			}
			if (piano.dobleTeclado()) {
				g.setClip(0, tamanoBoton + offsetBarra + alturaFila + altoTecla, getWidth(), altoTecla);
				// The second row continues the first, shifted left by one screen width.
				g.drawImage(imgTeclado, offset - getWidth(), tamanoBoton + offsetBarra + alturaFila + altoTecla, Graphics.LEFT | Graphics.TOP);
				if (barraActiva) {
					g.drawImage(imgTeclado, offset - getWidth(), tamanoBoton + offsetBarra + alturaFila + 2 * altoTecla - imgTeclado.getHeight(), Graphics.LEFT | Graphics.TOP);
					g.setClip(0, tamanoBoton + offsetBarra + alturaFila + altoTecla, getWidth(), 3 * altoTecla / 4);
					g.drawImage(imgTeclado, offset - getWidth(), tamanoBoton + offsetBarra + alturaFila + altoTecla + (altoTecla - imgTeclado.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
				}
				g.setClip(0, tamanoBoton + offsetBarra + alturaFila, getWidth(), 2 * altoTecla);
				// Arrows mark the join: at the right edge of the first row and the left edge of
				// the second, centred above the bottom band.
				g.drawImage(Imagenes.imgFlecha, getWidth(), tamanoBoton + offsetBarra + alturaFila + (int)((altoTecla - 0.2 * anchoTecla) / 2), Graphics.VCENTER | Graphics.RIGHT);
				g.drawImage(Imagenes.imgFlecha, 0, tamanoBoton + offsetBarra + alturaFila + altoTecla + (int)((altoTecla - 0.2 * anchoTecla) / 2), Graphics.VCENTER | Graphics.LEFT);
			}
		}
	}
	
	//--- UPDATE HEREDADO (NO HACE NADA)
	public void update(Graphics g) {
		
	}
	
	//--- RETORNA EL OBJETO PULSADO, NULL SI NO ES NINGUNO
	private Object getControl(int x, int y) {
		int anchoTecla = 20 * (4 - piano.getZoom());
		// Top button row; when the bar is hidden, offsetBarra is -60 and this band covers no
		// on-screen y.
		if (y <= tamanoBoton + offsetBarra) {
			// Buttons count only when the bar is shown; all but exit and volume return null unless
			// the recorder is paused.
			if (barraVisible)
				if (x > getWidth() - tamanoBoton)
					return "salir";
				else if (x > getWidth() - 2 * tamanoBoton) {
					if (piano.getRecord().enPausa())
						return "ajustes";
				} else if (x > getWidth() - 3 * tamanoBoton) {
					if (piano.getRecord().enPausa())
						return "bloqueo";
				} else if (x > getWidth() - 4 * tamanoBoton) {
					if (piano.getRecord().enPausa())
						return "zoom";
				} else if (x > getWidth() - 5 * tamanoBoton) {
					if (piano.getRecord().enPausa())
						return "doble";
				} else if (x > getWidth() - 6 * tamanoBoton) {
					if (piano.getRecord().enPausa())
						return "instrumento";
				} else if (x > 15 && x < 45)
					return "volumen";
		} else if (y <= tamanoBoton + offsetBarra + alturaFila) {
			if (x > getWidth() - 50) {
				if (piano.getRecord().enPausa())
					return "barra";
			} else if (x > inicioScroll && x < inicioScroll + longitudScroll) {
				// Scrolling is refused during playback and when the keyboard fits, which keeps the
				// divisor used with "offset" nonzero.
				if (!piano.getRecord().reproduciendo() && blancas * anchoTecla > getWidth() * piano.numTeclados())
					return "offset";
			} else if (x > tamanoBoton + 150 && x < tamanoBoton + 200) {
				if (!piano.getRecord().enPausa())
					return "parar";
			} else if (x > tamanoBoton + 100 && x < tamanoBoton + 150) {
				if (piano.getRecord().enPausa())
					return "grabar";
			} else if (x > tamanoBoton + 50 && x < tamanoBoton + 100) {
				if (piano.getRecord().enPausa() && piano.getRecord().getLongitud() > 0)
					return "reproducir";
			} else if (x > tamanoBoton && x < tamanoBoton + 50)
				return "track";
		} else {
			// Below the bar, key area.
			int altoTecla = (getHeight() - (tamanoBoton + offsetBarra) - alturaFila) / piano.numTeclados();
			// Each row is split in halves: an even seccion is the upper (black-key) half and an
			// odd one the lower half, with row = seccion / 2. Example: a 270 px row, y 100 px into
			// it gives 0, and 200 px gives 1.
			int seccion = 2 * (y - (tamanoBoton + offsetBarra) - alturaFila) / altoTecla;
			// Keys answer only inside the keyboard's span and never during playback; x - offset +
			// row * width is the position inside the image.
			if (x < offset + blancas * anchoTecla - getWidth() * (seccion / 2) && !piano.getRecord().reproduciendo()) {
				int blanca;
				boolean sostenido;
				if (seccion % 2 != 0) {
					blanca = (x - offset + (seccion / 2) * getWidth()) / anchoTecla;
					sostenido = false;
				} else {
					// Picks the white key whose right boundary is nearest; if it has a sharp, the
					// whole ±width/2 band around that boundary counts as the sharp. At 80 px, x' =
					// 100 gives (140/80) - 1 = 0, the sharp of key 0; x' = 20 gives -1, so the
					// test below falls back to white key 0.
					blanca = ((x - offset + (seccion / 2) * getWidth() + anchoTecla / 2) / anchoTecla) - 1;
					if (blanca >= 0 && Tecla.existeSostenido(blanca))
						sostenido = true;
					else {
						blanca = (x - offset + (seccion / 2) * getWidth()) / anchoTecla;
						sostenido = false;
					}
				}
				return teclas[Tecla.getIndiceTecla(blanca, sostenido)];
			}
		}
		return null;
	}
	
	//--- GESTOR DE EVENTOS (TECLA PULSADA)
	protected void pointerPressed(int x, int y) {
		// Input is ignored while the bar slides.
		if (barraActiva)
			return;
		// Pointer number from a platform system property for multi-touch, 0 when it is absent.
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0;
		if (numPunto < MAX_PUNTOS) {
			// Stored before dispatch so that comprobarTeclas, which scans every slot, sees this
			// finger.
			puntos[numPunto].setPos(x, y);
			Object control = getControl(x, y);
			int anchoTecla = 20 * (4 - piano.getZoom());
			if (control instanceof String) {
				if (control.equals("volumen")) {
					// Meter y to volume: 10 - (y - 10) / 5, capped at 10; y = 10 gives 10, y = 35
					// gives 5, y = 60 gives 0.
					piano.setVolumen((10 - (y - 10) / 5) > 10 ? 10 : (10 - (y - 10) / 5));
					repintarVolumen = true;
					repaint();
				} else if (control.equals("salir"))
					piano.confirmarSalida();
				else if (control.equals("ajustes"))
					piano.ajustes();
				else if (control.equals("zoom")) {
					// Zoom cycles 0 → 1 → 2 → 0.
					if (piano.getZoom() < 2) {
						piano.setZoom(piano.getZoom() + 1);
						// Rescales the offset by the new to old key width ratio (80→60 is 3/4,
						// 60→40 is 2/3, 40→80 is 2), keeping about the same place at the left
						// edge; setOffset then clamps it with the new width.
						setOffset(offset * (4 - piano.getZoom()) / (5 - piano.getZoom()));
					} else {
						piano.setZoom(0);
						setOffset(offset * 2);
					}
					// The image is rebuilt at the new width, and held fingers now lie over
					// different keys, so keys are rechecked.
					crearImagenTeclado();
					comprobarTeclas();
					repintarOffset = true;
					repaint();
				} else if (control.equals("bloqueo")) {
					piano.setBloqueo(!piano.bloqueo());
					crearImagenBarra();
					repaint();
				} else if (control.equals("instrumento"))
					piano.selInstrumento();
				else if (control.equals("doble")) {
					// Changing rows changes the visible span and the row height, so the offset is
					// clamped again and both images are rebuilt.
					piano.setDobleTeclado(!piano.dobleTeclado());
					setOffset(offset);
					crearImagenBarra();
					crearImagenTeclado();
					comprobarTeclas();
					repaint();
				} else if (control.equals("track"))
					piano.selTrack();
				else if (control.equals("parar"))
					piano.getRecord().parar();
				else if (control.equals("grabar"))
					piano.getRecord().grabar(piano.getCodigoInstrumento(), piano.numTeclados(), piano.getZoom(), offset);
				else if (control.equals("reproducir"))
					piano.getRecord().reproducir();
				else if (control.equals("offset")) {
					int offsetAnt = offset;
					// The distance from the touch to the thumb centre is scaled back to keyboard
					// pixels by (visible - keyboard) / travel, a negative ratio. Example: range
					// -720 over 240 px gives -3, so touching 30 px right of the thumb centre moves
					// the offset by -90.
					setOffset(offset + ((x - (inicioScroll - (((longitudScroll - anchoOffset) * offset) / (blancas * anchoTecla - getWidth() * piano.numTeclados()))) - anchoOffset/2)) * (getWidth() * piano.numTeclados() - anchoTecla * blancas) / (longitudScroll - anchoOffset));
					// Only a real change is recorded, as a delta, and held keys are rechecked.
					if (offset != offsetAnt) {
						//--- GRABAR EVENTO
						if (piano.getRecord().grabando())
							piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset - offsetAnt);
						//--- PRESIONAR LAS TECLAS 
						comprobarTeclas();
						repaint();
					}
				} else if (control.equals("barra") && !barraActiva)
					new Thread(this).start();
			} else if (control instanceof Tecla) {
				// A tap on a key is left to comprobarTeclas, which activates whatever the fingers
				// now cover.
				comprobarTeclas();
				repaint();
			}
		}
	}
	
	//--- GESTOR DE EVENTOS (MOVIENDO EL PUNTERO)
	protected void pointerDragged(int x, int y) {
		if (barraActiva)
			return;
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0;
		if (numPunto < MAX_PUNTOS) {
			// The finger's new target is compared with the one at its last stored position.
			Object control = getControl(x, y);
			Object controlAnterior = getControl(puntos[numPunto].getX(), puntos[numPunto].getY());
			boolean comprobarTeclas = false;
			int anchoTecla = 20 * (4 - piano.getZoom());
			if (control instanceof Tecla) {
				// With the lock off, sliding from key to key scrolls the keyboard instead of
				// playing.
				if (!piano.bloqueo() && controlAnterior instanceof Tecla) {
					// Threshold (5 - sensibilidad) * anchoTecla / 20: at 80 px, sensitivity 0
					// needs 20 px and 4 needs 4 px. Below it the stored position is not updated,
					// so small moves add up.
					if (Math.abs(puntos[numPunto].getX() - x) >= ((5 - piano.getSensibilidad()) * anchoTecla / 20)) {
						int offsetAnt = offset;
						int puntosOffset = 0;
						long tiempo = System.currentTimeMillis();
						// Finds the largest recent scroll (within 50 ms) by another finger moving
						// the same way, so that two fingers dragging together move the keyboard
						// once: if both move 30 px right, the second finds 30 and adds nothing.
						for (int i=0; i<puntos.length; i++)
							if (i != numPunto)
								if ((tiempo - puntos[i].getTime()) < 50 && puntos[i].getOffset() != 0 && (x - puntos[numPunto].getX()) * puntos[i].getOffset() > 0 && puntosOffset / puntos[i].getOffset() < 1)
									puntosOffset = puntos[i].getOffset();
						// The subtraction is capped at this finger's own move.
						if (Math.abs(puntosOffset) > Math.abs(x - puntos[numPunto].getX()))
							puntosOffset = x - puntos[numPunto].getX();
						setOffset(offset + x - puntos[numPunto].getX() - puntosOffset);
						puntos[numPunto].setPos(x, y);
						// Stores the clamped change that really happened, for the other fingers'
						// check.
						puntos[numPunto].setOffset(offset - offsetAnt);
						comprobarTeclas = true;
						if (offset != offsetAnt && piano.getRecord().grabando())
							piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset - offsetAnt);
					}
				} else {
					// Locked, or coming from off the keyboard: the finger only moves, and keys
					// follow it.
					puntos[numPunto].setPos(x, y);
					comprobarTeclas = true;
				}
			} else {
				puntos[numPunto].setPos(x, y);
				// Leaving the keyboard releases the key the finger held.
				if (controlAnterior instanceof Tecla)
					comprobarTeclas = true;
				if (control instanceof String)
					if (control.equals("offset")) {
						int offsetAnt = offset;
						setOffset(offset + ((x - (inicioScroll - (((longitudScroll - anchoOffset) * offset) / (blancas * anchoTecla - getWidth() * piano.numTeclados()))) - anchoOffset/2)) * (getWidth() * piano.numTeclados() - anchoTecla * blancas) / (longitudScroll - anchoOffset));
						if (offset != offsetAnt) {
							if (piano.getRecord().grabando())
								piano.getRecord().grabarEvento(Record.EVENTO_ARRASTRAR, offset - offsetAnt);
							comprobarTeclas = true;
						}
					} else if (control.equals("volumen")) {
						// Dragging on the meter sets the volume with the same mapping as a press.
						piano.setVolumen((10 - (y - 10) / 5) > 10 ? 10 : (10 - (y - 10) / 5));
						repintarVolumen = true;
					}
			}
			if (comprobarTeclas)
				comprobarTeclas();
			repaint();
		}
	}
	
	//--- GESTOR DE EVENTOS (TECLA SOLTADA)
	protected void pointerReleased(int x, int y) {
		int numPunto = System.getProperty("com.nokia.pointer.number") != null ? Integer.parseInt(System.getProperty("com.nokia.pointer.number")) : 0;
		if (numPunto < MAX_PUNTOS) {
			// Read before the slot is cleared, since the target is looked up from the stored
			// position.
			Object control = getControl(puntos[numPunto].getX(), puntos[numPunto].getY());
			// A finger lifted while the bar slides is let go too, so its old position holds no key
			// once the keyboard has moved.
			puntos[numPunto].desactivar();
			if (barraActiva)
				return;
			// Only a finger that was on a key can change key states.
			if (control instanceof Tecla)
				comprobarTeclas();
			repaint();
		}
	}
	
	//--- GESTOR DE EVENTOS (TAMAÑO DE LA VENTANA CAMBIADO)
	protected void sizeChanged(int w, int h) {
		// Both images depend on the canvas size, so both are rebuilt.
		crearImagenBarra();
		crearImagenTeclado();
		repaint();
	}
	
	//--- FOCUS CEDIDO
	protected void showNotify() {
		// The MIDI player is prefetched and its control fetched only when needed; hideNotify
		// deallocates it, so each show prepares it again.
		if (player.getState() != Player.PREFETCHED) {
			//--- REESTABLECER DISPOSITIVO DE SONIDO
			try {
				player.prefetch();
				midiControl = (MIDIControl) player.getControl("MIDIControl");
			} catch (Exception e) {
				piano.mostrarError(new Exception(Idioma.texto_error_midi[piano.getIdioma()]));
				return;
			}
		}
		//--- REESTABLECER INSTRUMENTO
		midiControl.setProgram(0, 15488, piano.getInstrumento().getInstrumento());
		//--- REINICIAR IMÁGENES
		crearImagenBarra();
		crearImagenTeclado();
		// Clamps the offset to the current size, and serviceRepaints paints at once.
		setOffset(offset);
		repaint();
		serviceRepaints();
	}
	
	//--- FOCUS PERDIDO
	protected void hideNotify() {
		//--- PARAR LA GRABACIÓN SI NO SE ESTÁ EN PAUSA O DESACTIVAR LAS TECLAS
		if (!piano.getRecord().enPausa())
			piano.getRecord().parar();
		else
			desactivarTeclas();
		// If recording or playback is running it is stopped through parar; otherwise
		// desactivarTeclas sends note-off for every held key.
		repaint();
		//--- CERRAR EL DISPOSITIVO DE SONIDO
		if (player.getState() == Player.PREFETCHED)
			player.deallocate();
	}
	
	//--- proceso de ocultar o mostrar la barra
	public void run() {
		// Keys are released first, because pointer input is ignored until the slide ends.
		desactivarTeclas();
		barraActiva = true;
		while (barraActiva) {
			try {Thread.sleep(50);} catch (Exception e) {}
			// Moves 6 px (tamanoBoton / 10) each 50 ms, so a full slide from 0 takes eleven ticks
			// before it passes -60 and is clamped.
			offsetBarra += (barraVisible ? -1:1) * tamanoBoton / 10;
			// At either end, the key image is rebuilt at its final height, the resting state
			// flips, and the bar is rebuilt so its arrow swaps.
			if (offsetBarra > 0) {
				offsetBarra = 0;
				crearImagenTeclado();
				barraActiva = false;
				barraVisible = true;
				crearImagenBarra();
			} else if (offsetBarra < -tamanoBoton) {
				offsetBarra = -tamanoBoton;
				crearImagenTeclado();
				barraActiva = false;
				barraVisible = false;
				crearImagenBarra();
			}
			// Every tick forces a full copy of both bar and keyboard at the new position.
			repintarBarra = true;
			repintarTeclado = true;
			repaint();
		}
	}
}
