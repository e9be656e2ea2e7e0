/*
 * A MIDlet for a piano app that holds every user setting, keeps ten recordable track slots, builds
 * all its LCDUI screens and routes every command between them. The constructor reads the device
 * locale to pick a language index, sets default values, fills the instrument and track tables, and
 * loads the "bdtracks" record store into the track slots. It then builds Inicio, Teclado and the
 * other screens and shows Inicio. Each setting lives in a field that is mirrored by a widget on
 * the settings form: the setters update both, and the form's accept command copies the widgets
 * back into the fields. On exit the user confirms; if any track changed, they are asked whether to
 * save, and guardarTracks rewrites the store.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class Piano extends MIDlet implements CommandListener, ItemStateListener {
	
	/**
	 * Name of the RecordStore that holds one record per track slot, in slot order.
	 */
	private static final String bd = "bdtracks";
	
	private Inicio inicio;
	private Teclado teclado;
	
	/**
	 * Index into every Idioma text array. It stays 1 unless the locale starts with es (0), fr (2)
	 * or ca (3).
	 */
	private int idioma = 1;

	private int volumen; // 0-10
	private int instrumento; // 0-21
	private int zoom; // 0-2
	private int sensibilidad; // 0-5
	private int modo; // 0=normal / 1=sonido
	private int velocidad; // 0-7
	/**
	 * Index of the current slot in listaRecords, which getRecord returns.
	 */
	private int track; // 0-9
	
	private boolean proximidad;
	private boolean bloqueo;
	private boolean dobleTeclado;
	private boolean repeticion;
	
	/**
	 * Position in this array is the value stored in instrumento, and it is the row shown in both
	 * lInstrumentos and cInstrumento.
	 */
	private Instrumento[] listaInstrumentos;
	/**
	 * Ten slots. Slot i is saved as record id i+1, so the array length sets how many tracks are
	 * listed and saved.
	 */
	private Record[] listaRecords;

	private Command aceptar;
	private Command cancelar;
	private Command volver;
	private Command seleccionar;
	private Command renombrar;
	private Command restaurar;
	private Command borrar;
	private Command si;
	private Command no;
	private Command ayuda;

	private Form fAyuda;
	private Form fAjustes;
	private List lInstrumentos;
	private List lTracks;
	private Alert aAlerta;
	private ChoiceGroup cIdioma;
	private ChoiceGroup cInstrumento;
	private ChoiceGroup cProximidad;
	private ChoiceGroup cTeclado;
	private ChoiceGroup cZoom;
	private ChoiceGroup cBloqueo;
	private ChoiceGroup cModo;
	private ChoiceGroup cVelocidad;
	private ChoiceGroup cRepeticion;
	private Gauge gVolumen;
	private Gauge gSensibilidad;
	private TextBox tTexto;
	
	/**
	 * While true, dismissing the help form returns to the keyboard. After the first dismissal it
	 * is cleared, so help opened from settings returns to settings.
	 */
	private boolean omitirAjustes;
	/**
	 * Set once the exit alert has become the save question, which changes what si and no do on
	 * aAlerta.
	 */
	private boolean saliendo;
	
	public Piano() {
		// Only the first two characters of the locale are compared, so "es-ES" and "es" both give
		// 0. A null or one-character locale keeps the default of 1.
		String loc = System.getProperty("microedition.locale");
        if (loc != null && loc.length() > 1) {
            String lang = loc.substring(0, 2);
            if (lang.equals("es"))      { idioma = 0; }
            else if (lang.equals("fr")) { idioma = 2; }
            else if (lang.equals("ca")) { idioma = 3; }
        }
		
		volumen = 4;
		instrumento = 0;
		sensibilidad = 5;

		proximidad = true;
		dobleTeclado = false;
		zoom = 0;
		bloqueo = false;

		modo = Record.MODO_NORMAL;
		velocidad = 3;
		
		repeticion = false;
		track = 0;

		omitirAjustes = true;
		saliendo = false;

		listaInstrumentos = new Instrumento[] {
			new Instrumento(Idioma.nombre_piano, 		 0, 3, 42, false),
			new Instrumento(Idioma.nombre_piano_electrico,5, 4, 35, false),
			new Instrumento(Idioma.nombre_organo, 		49, 4, 35, true),
			new Instrumento(Idioma.nombre_organo2, 		16, 5, 28, true),
			new Instrumento(Idioma.nombre_violin, 		40, 4, 28, true),
			new Instrumento(Idioma.nombre_flauta, 		71, 6, 21, true),
			new Instrumento(Idioma.nombre_ocarina, 		79, 6, 21, true),
			new Instrumento(Idioma.nombre_armonica, 	20, 6, 21, true),
			new Instrumento(Idioma.nombre_trompeta, 	56, 4, 28, true),
			new Instrumento(Idioma.nombre_saxo, 		64, 4, 28, true),
			new Instrumento(Idioma.nombre_trombon, 		62, 3, 28, true),
			new Instrumento(Idioma.nombre_guitarra, 	24, 5, 28, false),
			new Instrumento(Idioma.nombre_guitarra_electrica, 27, 3, 35, false),
			new Instrumento(Idioma.nombre_guitarra_electrica2,29, 3, 35, true),
			new Instrumento(Idioma.nombre_bajo_electrico, 33, 3, 35, false),
			new Instrumento(Idioma.nombre_arpa, 		 46, 4, 35, false),
			new Instrumento(Idioma.nombre_xilofono, 	  8, 6, 21, false),
			new Instrumento(Idioma.nombre_clavicordio,	  6, 5, 28, false),
			new Instrumento(Idioma.nombre_campanas, 	 14, 5, 28, false),
			new Instrumento(Idioma.nombre_cristales, 	 98, 5, 28, false),
			new Instrumento(Idioma.nombre_trinos,		123, 4, 21, false),
			new Instrumento(Idioma.nombre_percusion, 	 47, 3, 35, false)
		};

		listaRecords = new Record[] {
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this),
			new Record (7000, this)
		};
		
		// The commands must exist before any screen that attaches them is built.
		crearComandos();
		
		try {
			// If the images fail to load, an error alert is shown but construction goes on.
			Imagenes.cargar();
		}
		catch (Exception e) {
			mostrarError(new Exception(Idioma.texto_error_imagenes[idioma]));
		}
		
		RecordStore r = null;
		try { 
			// Opening with true creates the store if it is absent, as it is on first run.
			r =	RecordStore.openRecordStore(bd, true);
			
			// Record ids start at 1, so slot i is read from record i+1.
			for (int i=0; i < r.getNumRecords(); i++) {
                byte [] recordStoreBytes = r.getRecord(i+1);
                if (recordStoreBytes != null) {
              	  String s = new String(recordStoreBytes);
              	  // Bytes containing '|' are full track data and go to init. Anything else, such
              	  // as a plain name, only sets the slot's title.
              	  if (s.indexOf("|") != -1) {
                    listaRecords[i].init(s);
              	  }
              	  else {
              		listaRecords[i].setTitulo(s);
              	  }
                }
			}
			
			// On an empty store, slots 0 to 2 are restored to their defaults and the change flag
			// is cleared, so exiting right away does not ask to save them.
			if (r.getNumRecords() == 0) {
				listaRecords[0].restaurar(0);
				listaRecords[1].restaurar(1);
				listaRecords[2].restaurar(2);
				Record.ALGUN_RECORD_ACTUALIZADO = false;
			}
			
			r.closeRecordStore();
		} 
		catch (Exception e) { 
          mostrarError(e);
          // A read that fails part way still closes the store, so guardarTracks can delete it.
          try { r.closeRecordStore(); } catch (Exception e2) {}
		}

		// Inicio is created only after the track slots are loaded. If Teclado fails, an error is
		// shown and teclado stays null.
		inicio = new Inicio(this);
		
		try {
 			teclado = new Teclado(this);
		}
		catch (Exception e) {
			mostrarError(e);
		}
		
		// crearAjustes reads listaInstrumentos and the current field values, so it must run after
		// both are set.
		crearAyuda();
		crearAjustes();

		crearListaInstrumentos();
		crearListaTracks(0);
		
		crearTextBox();
		
		Display.getDisplay(this).setCurrent(inicio);
	}
	
	public int getIdioma() {
		return idioma;
	}
	
	public int getVolumen() {
		return volumen;
	}
	
	/**
	 * Keeps the field and the settings gauge in step. gVolumen exists only after crearAjustes has
	 * run.
	 */
	public void setVolumen(int volumen) {
		this.volumen = volumen;
	    this.gVolumen.setValue(volumen);
	}
	
	public Instrumento getInstrumento() {
		return listaInstrumentos [instrumento];
	}
	
	/**
	 * Updates both the list and the settings popup, so either screen shows the choice when
	 * reopened. It does not rebuild the keyboard; the callers in commandAction call crearTeclado
	 * afterwards.
	 */
	public void setInstrumento(int instrumento) {
		this.instrumento = instrumento;
		lInstrumentos.setSelectedIndex(instrumento, true);
		cInstrumento.setSelectedIndex(instrumento, true);
	}

	public Instrumento getInstrumento(int instrumento) {
		return listaInstrumentos[instrumento];
	}
	
	public int getCodigoInstrumento() {
		return instrumento;
	}
	
	public int getSensibilidad() {
		return sensibilidad;
	}
	
	public boolean getProximidad() {
		return proximidad;
	}
	
	public boolean dobleTeclado() {
		return dobleTeclado;
	}

	/**
	 * Index 1 of cTeclado means the double keyboard, so true selects 1.
	 */
	public void setDobleTeclado(boolean dobleTeclado) {
		this.dobleTeclado = dobleTeclado;
		this.cTeclado.setSelectedIndex(dobleTeclado ? 1 : 0, true);
	}
	
	/**
	 * Devuelve 1 ó 2 en función de si el teclado es simple o doble
	 * @return 1 ó 2
	 */
	public int numTeclados() {
		return dobleTeclado ? 2 : 1;
	}
	
	public int getZoom() {
		return zoom;
	}
	
	public void setZoom(int zoom) {
		this.zoom = zoom;
		this.cZoom.setSelectedIndex(zoom, true);
	}
	
	public boolean bloqueo() {
		return bloqueo;
	}
	
	public void setBloqueo(boolean bloqueo) {
		this.bloqueo = bloqueo;
		this.cBloqueo.setSelectedIndex( bloqueo ? 1 : 0, true);
	}
	
	public int getModo() {
		return modo;
	}
	
	public int getVelocidad() {
		return velocidad;
	}
	
	public boolean repeticion() {
		return repeticion;
	}
	
	public Record getRecord() {
		return listaRecords[track];
	}
	
	public int getCodigoRecord() {
		return track;
	}
	
	public Teclado getTeclado() {
		return teclado;
	}
	
	/**
	 * Builds labels in the current language. Running it again creates new Command objects, and
	 * commandAction compares commands by identity. So every screen that uses them must be rebuilt
	 * too, as itemStateChanged does.
	 */
	private void crearComandos() {
		aceptar     = new Command(Idioma.command_aceptar		[idioma], Command.OK, 1);
		cancelar    = new Command(Idioma.command_cancelar	[idioma], Command.CANCEL, 1);
		volver      = new Command(Idioma.command_volver		[idioma], Command.CANCEL, 1);
		seleccionar = new Command(Idioma.command_seleccionar	[idioma], Command.ITEM, 1);
		renombrar   = new Command(Idioma.command_renombrar	[idioma], Command.ITEM, 2);
		restaurar   = new Command(Idioma.command_restaurar	[idioma], Command.ITEM, 3);
		borrar      = new Command(Idioma.command_borrar		[idioma], Command.ITEM, 4);
		si			= new Command(Idioma.command_si			[idioma], Command.OK, 1);
		no			= new Command(Idioma.command_no			[idioma], Command.CANCEL, 1);
		ayuda		= new Command(Idioma.command_ayuda		[idioma], Command.CANCEL, 1);
	}
	
	/**
	 * Lists instrument names in the current language, with the current instrument preselected.
	 */
	private void crearListaInstrumentos() {
		String[] instrumentos = new String[listaInstrumentos.length];
		for (int i = 0; i < listaInstrumentos.length; i++) {
			instrumentos[i] = listaInstrumentos[i].getNombre(idioma);
		}
		lInstrumentos = new List(Idioma.titulo_instrumento[idioma], Choice.IMPLICIT, instrumentos, null);
		lInstrumentos.setSelectedIndex(instrumento, true);
		lInstrumentos.addCommand(seleccionar);
		lInstrumentos.addCommand(volver);
		lInstrumentos.setCommandListener(this);
	}
	
	/**
	 * Each entry reads "#i - description"; for example slot 3 gives "#3 - " followed by its
	 * getDescripcion. The list is rebuilt rather than edited whenever a description may change,
	 * and selected keeps the cursor in place.
	 */
	protected void crearListaTracks(int selected) {
		String[] records = new String[listaRecords.length];
		for (int i = 0; i < listaRecords.length; i++) {
			records[i] = new StringBuffer("#").
				append(i).
				append(" - ").
				append(listaRecords[i].getDescripcion()).
				toString();
		}
		lTracks = new List(Idioma.titulo_tracks[idioma], Choice.IMPLICIT, records, null);
		lTracks.setSelectedIndex(selected, true);
		lTracks.addCommand(seleccionar);
		lTracks.addCommand(renombrar);
		lTracks.addCommand(restaurar);
		lTracks.addCommand(borrar);
		lTracks.addCommand(volver);
		lTracks.setCommandListener(this);
	}

	private void crearTextBox() {
		// The title box accepts up to 100 characters of any kind.
		tTexto = new TextBox(Idioma.texto_titulo[idioma], "", 100, TextField.ANY);
		tTexto.addCommand(aceptar);
		tTexto.addCommand(cancelar);
		tTexto.setCommandListener(this);
	}
	
	/**
	 * Builds the help form with each control's image followed by its explanation, then closing
	 * notes.
	 */
	private void crearAyuda() {
		fAyuda = new Form(Idioma.titulo_ayuda[idioma]);
		fAyuda.append(new StringItem(Idioma.texto_ayuda[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_nota[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_controles[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgVolumen);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_volumen[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgInstrumento);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_instrumento[idioma], ""));
		fAyuda.append("\n");
		fAyuda.append(Imagenes.imgDoble);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_doble_teclado[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(Imagenes.imgZoom);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_zoom[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(Imagenes.imgBloqueo);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_bloqueo[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(Imagenes.imgRecord);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_records[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(Imagenes.imgAjustes);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_ajustes[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(Imagenes.imgSalir);
		fAyuda.append("\n");
		fAyuda.append(new StringItem(Idioma.texto_ayuda_salir[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(new StringItem(Idioma.texto_ayuda_soporte[idioma], ""));
		fAyuda.append("\n");		
		fAyuda.append(new StringItem("TM PIANO v3.0\n\u00a9 Pablo Ferrer. Barcelona 2011.", ""));
		fAyuda.addCommand(aceptar);
		fAyuda.setCommandListener(this);
	}

	/**
	 * Builds the settings widgets from the current field values. Edits reach the fields only when
	 * aceptar is handled in commandAction.
	 */
	private void crearAjustes() {
		fAjustes = new Form(Idioma.titulo_ajustes[idioma]);
		
		cIdioma = new ChoiceGroup(Idioma.texto_idioma[idioma], Choice.POPUP, new String[] {"Говорю же, русский",
																					 "Русский",
																					 "Блин, русский!",
																				  	 "Великий и могучий, ага ;-)" }, 
										new Image[] { Imagenes.imgEs, Imagenes.imgEn, Imagenes.imgFr, Imagenes.imgCa });
										cIdioma.setSelectedIndex(idioma, true);
		fAjustes.append(cIdioma);
		fAjustes.append("\n");
		
		// A maximum of 10 matches volumen's 0 to 10 range.
		gVolumen = new Gauge(Idioma.texto_volumen[idioma], true, 10, volumen);
		fAjustes.append(gVolumen);
		fAjustes.append("\n");

		String[] instrumentos = new String[listaInstrumentos.length];
		for (int i = 0; i < listaInstrumentos.length; i++) {
			instrumentos[i] = listaInstrumentos[i].getNombre(idioma);
		}
		cInstrumento = new ChoiceGroup(Idioma.texto_instrumento[idioma], Choice.POPUP, instrumentos, null);
		cInstrumento.setSelectedIndex(instrumento, true);
		fAjustes.append(cInstrumento);
		fAjustes.append("\n");
		
		// A maximum of 5 matches sensibilidad's 0 to 5 range.
		gSensibilidad = new Gauge(Idioma.texto_teclado[idioma], true, 5, sensibilidad);
		fAjustes.append(gSensibilidad);
		fAjustes.append("\n");

		cProximidad = new ChoiceGroup("", Choice.POPUP, new String[] {Idioma.texto_proximidad_habilitada[idioma], 
				Idioma.texto_proximidad_deshabilitada[idioma] }, null);
		// Index 0 means enabled, so true maps to 0.
		cProximidad.setSelectedIndex(proximidad ? 0 : 1, true);
		fAjustes.append(cProximidad);
		fAjustes.append("\n");
		
		cTeclado = new ChoiceGroup("", Choice.POPUP, new String[] { Idioma.texto_teclado_simple[idioma],
				Idioma.texto_teclado_doble[idioma] }, null);
		cTeclado.setSelectedIndex(dobleTeclado ? 1 : 0, true);
		fAjustes.append(cTeclado);
		fAjustes.append("\n");
		
		cZoom = new ChoiceGroup("", Choice.POPUP, new String[] { Idioma.texto_teclas_grandes[idioma], 
				Idioma.texto_teclas_medianas[idioma], Idioma.texto_teclas_pequenas[idioma] }, null);
		cZoom.setSelectedIndex(zoom, true);
		fAjustes.append(cZoom);
		fAjustes.append("\n");
		
		cBloqueo = new ChoiceGroup("", Choice.POPUP, new String[] { Idioma.texto_desbloqueado[idioma], Idioma.texto_bloqueado[idioma] }, null);
		cBloqueo.setSelectedIndex(bloqueo ? 1 : 0, true);
		fAjustes.append(cBloqueo);
		fAjustes.append("\n");
		
		cModo = new ChoiceGroup(Idioma.texto_modo_reproduccion[idioma], Choice.POPUP, new String[] { Idioma.texto_modo_normal[idioma], Idioma.texto_modo_sonido[idioma] }, null);
		// modo is used directly as the index: 0 is normal and 1 is sound mode.
		cModo.setSelectedIndex(modo, true);
		fAjustes.append(cModo);
		fAjustes.append("\n");
		
		// Index i is labelled (i+1)*25 percent. The default index 3 shows 100% and index 7 shows
		// 200%.
		String[] velocidades = new String[8];
		for (int i = 0; i < velocidades.length; i++) {
			velocidades[i] = new StringBuffer(Idioma.texto_velocidad[idioma]).
				append(" ").
				append((i + 1) * 25).
				append("%").
				toString();
		}
		cVelocidad = new ChoiceGroup("", Choice.POPUP, velocidades, null);
		cVelocidad.setSelectedIndex(velocidad, true);
		fAjustes.append(cVelocidad);
		fAjustes.append("\n");
		
		cRepeticion = new ChoiceGroup("", Choice.POPUP, new String[] { Idioma.texto_modo_no_repeticion[idioma], Idioma.texto_modo_repeticion[idioma] }, null);
		cRepeticion.setSelectedIndex(repeticion ? 1 : 0, true);
		fAjustes.append(cRepeticion);
		
		fAjustes.addCommand(aceptar);
		fAjustes.addCommand(ayuda);

		// The item listener only reacts to cIdioma.
		fAjustes.setItemStateListener(this);
		fAjustes.setCommandListener(this);
	}

	public void selInstrumento() {
		Display.getDisplay(this).setCurrent(lInstrumentos);
	}

	/**
	 * When the current slot reports grabando(), the list is rebuilt at the same cursor so its
	 * entry re-reads getDescripcion.
	 */
	public void selTrack() {
		if (listaRecords[track].grabando()) {
			crearListaTracks(lTracks.getSelectedIndex());
		}
		Display.getDisplay(this).setCurrent(lTracks);
	}

	public void editarTexto() {
		Display.getDisplay(this).setCurrent(tTexto);
	}

	public void ajustes() {
		Display.getDisplay(this).setCurrent(fAjustes);
	}

	public void ayuda() {
		Display.getDisplay(this).setCurrent(fAyuda);
	}
	
	/**
	 * Shows the exception's message, or its toString when the message is null, followed by a close
	 * notice. The alert's aceptar command falls through to salir in commandAction, so accepting an
	 * error alert ends the app.
	 */
	protected void mostrarError(Exception e) {
		aAlerta = new Alert(Idioma.titulo_error[idioma],
				e.getMessage() == null ? new StringBuffer(e.toString()).
				append("\n").
				append(Idioma.texto_error_cerrar[idioma]).toString() : new StringBuffer(e.getMessage()).
				append("\n").
				append(Idioma.texto_error_cerrar[idioma]).toString(), Imagenes.imgError, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(aceptar);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}

	/**
	 * Deletes the whole store, ignoring errors such as the store being absent, then recreates it.
	 * It appends each slot's toString in slot order so that ids 1 to 10 match what the constructor
	 * reads back. Write failures are ignored.
	 */
	private void guardarTracks() {
		try {
			RecordStore.deleteRecordStore(bd);
		}
		catch(Exception e) {}
		try { 
			RecordStore r = RecordStore.openRecordStore(bd, true);
			for (int i=0; i < listaRecords.length; i++) {
				r.addRecord(listaRecords[i].toString().getBytes(), 0, listaRecords[i].toString().getBytes().length);
			}
			r.closeRecordStore();
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Shares aAlerta with error alerts; commandAction tells them apart by the command pressed and
	 * the saliendo flag.
	 */
	protected void confirmarSalida() {
		aAlerta = new Alert("TM PIANO",
				Idioma.texto_alerta_salir[idioma],
				Imagenes.imgAviso, AlertType.ERROR);
		aAlerta.setTimeout(Alert.FOREVER);
		aAlerta.addCommand(si);
		aAlerta.addCommand(no);
		aAlerta.setCommandListener(this);
		Display.getDisplay(this).setCurrent(aAlerta);
	}

	protected void destroyApp(boolean incondicional) throws MIDletStateChangeException {}
	protected void pauseApp() {}
	protected void startApp() throws MIDletStateChangeException {}
	
	/**
	 * destroyApp does nothing here; notifyDestroyed is what ends the MIDlet.
	 */
	private void salir() {
		try { destroyApp(false); } catch (Exception ex) {}
		notifyDestroyed();
	}

	/**
	 * Dispatches on which Displayable raised the command, comparing by identity with the current
	 * screen fields.
	 */
	public void commandAction(Command comando, Displayable pantalla) {
		// First alert: no returns to the keyboard. si with no changed tracks exits, while si with
		// changes turns the alert into the save question. On that question, si saves and exits and
		// no exits without saving. Any other command, such as aceptar on an error alert, exits.
		if (pantalla == aAlerta) {
			if (!saliendo && comando == no) {
				Display.getDisplay(this).setCurrent(teclado);
			}
			else if (!saliendo && comando == si && Record.ALGUN_RECORD_ACTUALIZADO) {
				saliendo = true;
				aAlerta.setString(Idioma.texto_alerta_guardar_tracks[idioma]);
			}
			else {
				if (saliendo && comando == si) { 
					guardarTracks();					
				}
				salir();
			}
		}
		else if (pantalla == tTexto) {
			// The rename applies to the slot under the lTracks cursor, and the list is rebuilt
			// only when the title actually differs.
			if (comando == aceptar && !listaRecords[lTracks.getSelectedIndex()].getTitulo().equals(tTexto.getString())) {
				listaRecords[lTracks.getSelectedIndex()].setTitulo(tTexto.getString());
				crearListaTracks(lTracks.getSelectedIndex());
			}
			Display.getDisplay(this).setCurrent(lTracks);
		}
		else if (pantalla == lTracks) {
			if (comando == renombrar) {
				tTexto.setString(listaRecords[lTracks.getSelectedIndex()].getTitulo());
				Display.getDisplay(this).setCurrent(tTexto);
			}
			else if (comando == restaurar) {
				// restaurar receives the slot index, so each slot restores its own default
				// content.
				listaRecords[lTracks.getSelectedIndex()].restaurar(lTracks.getSelectedIndex());
				crearListaTracks(lTracks.getSelectedIndex());
				Display.getDisplay(this).setCurrent(lTracks);
			}
			else if (comando == borrar) {
				listaRecords[lTracks.getSelectedIndex()].borrar();
				crearListaTracks(lTracks.getSelectedIndex());
				Display.getDisplay(this).setCurrent(lTracks);
			}
			else {
				// Any command other than volver, including the list's implicit select, makes the
				// highlighted slot current. The cursor is then reset to track, so the list reopens
				// on the current slot.
				if (comando != volver && track != lTracks.getSelectedIndex()) {
					track = lTracks.getSelectedIndex();		
				}
				lTracks.setSelectedIndex(track, true);
				Display.getDisplay(this).setCurrent(teclado);
			}
		}
		else if (pantalla == lInstrumentos) {
			// A real instrument change rebuilds the keyboard; choosing the same instrument or
			// going back leaves it untouched.
			if (comando != volver && instrumento != lInstrumentos.getSelectedIndex()) {
				setInstrumento(lInstrumentos.getSelectedIndex());
				teclado.crearTeclado();
			}
			lInstrumentos.setSelectedIndex(instrumento, true);
			Display.getDisplay(this).setCurrent(teclado);
		}
		else if (pantalla == fAyuda) {
			// Only the first dismissal goes to the keyboard; every later one returns to settings.
			if (omitirAjustes) {
				omitirAjustes = false;
				Display.getDisplay(this).setCurrent(teclado);
			}
			else {
				Display.getDisplay(this).setCurrent(fAjustes);
			}
		}
		else if (pantalla == fAjustes) {
			if (comando == ayuda) {
				Display.getDisplay(this).setCurrent(fAyuda);
			}
			else {
				
				// Copies the widgets straight into the fields without the setters. Only an
				// instrument change rebuilds the keyboard here.
				volumen = gVolumen.getValue();
				
				sensibilidad = gSensibilidad.getValue();
				proximidad = cProximidad.getSelectedIndex() == 0;

				bloqueo = cBloqueo.getSelectedIndex() != 0;
				zoom = cZoom.getSelectedIndex(); 
				dobleTeclado = cTeclado.getSelectedIndex() != 0;
				
				if (cInstrumento.getSelectedIndex() != instrumento) {
					setInstrumento(cInstrumento.getSelectedIndex());
					teclado.crearTeclado();
				}
 				
				modo = cModo.getSelectedIndex();
				velocidad = cVelocidad.getSelectedIndex();
				repeticion = cRepeticion.getSelectedIndex() != 0;
				
				Display.getDisplay(this).setCurrent(teclado);
			}
		}
	}

	/**
	 * A language change rebuilds the commands first, because every screen attaches them, then
	 * every screen in the new language. The lTracks cursor is read before the list is replaced.
	 * The settings form is rebuilt from the field values, so any unaccepted edits to its other
	 * widgets are dropped.
	 */
	public void itemStateChanged(Item ch) {
		if (ch == cIdioma && cIdioma.getSelectedIndex() != idioma) {
			idioma = cIdioma.getSelectedIndex();
			crearComandos();
			crearListaInstrumentos();
			crearListaTracks(lTracks.getSelectedIndex());
			crearTextBox();
			crearAyuda();
			crearAjustes();
			Display.getDisplay(this).setCurrent(fAjustes);
		}
	}
	
}
