/**
 * La clase <code>Record</code> sirve como tratamiento de instrucciones, realiza funciones de modelo 
 * dentro de la estructura MVC.
 * 
 * Los record se usan tanto para grabar/reproducir melodías.
 * 
 */

public class Record implements Runnable {
	
	// Constantes
	static final int EVENTO_PULSAR		= 0;
	static final int EVENTO_SOLTAR		= 1;
	static final int EVENTO_ARRASTRAR 	= 2;	
	static final int MODO_NORMAL		= 0;	// consultar Modo en Piano.java
	static final int MODO_SONIDO		= 1;
  /**
   * Shared by every Record. It is set by setTitulo, borrar and a non-empty recording, and never
   * cleared in this class.
   */
  static boolean ALGUN_RECORD_ACTUALIZADO = false;	
	// Variables de control
	private Piano piano;		// Controlador
	private String titulo;		// Título de la melodía
	private int dim;			// Tamaño del array
	private int instrumento;	
	private int numTeclados;
	private int zoom;
	private int offset;
	private int longitud;		// Número de interrupciones almacenadas
	private int instrumentoAnterior;
	private int numTecladosAnterior;
	private int zoomAnterior;
	private int offsetAnterior;
	private int longitudAnterior;
	private int indice;			// Indice de arrays para almacenar o recuperar			
	/**
	 * Stores the time since the previous event, or since grabar() for the first one, not an
	 * absolute time.
	 */
	private int[] espaciado;	// Ritmo de aparicion de las interrupciones teniendo velocidad 1 como base
	private int[] evento;		// EVENTO_PULSAR, EVENTO_SOLTAR o EVENTO_ARRASTRAR
	/**
	 * For EVENTO_ARRASTRAR this is a delta added to the current keyboard offset, not an absolute
	 * offset.
	 */
	private int[] dato;			// Valor de la función (tecla o offsets del teclado)
	private volatile boolean grabando;	// Si está grabando una melodía
	private volatile boolean reproduciendo;// Si está reproduciendo una melodía
	private long tiempo;		// Para controlar el tiempo durante la grabación/reproducción


	/*********************************************************************************************************************************
	 * CONSTRUCTURES
	 *********************************************************************************************************************************/

	/**
	 * Inicio asignando controlador.
	 * Configura arrays, vacía titulo y pone la longitud a cero.
	 * 
	 * @param dim	dimensión del buffer de grabación
	 * @param piano	controlador
	 */
	public Record(int dim, Piano piano) {
		// dim fixes the maximum number of events. The arrays never grow.
		this.piano = piano;
		this.dim = dim;
		this.titulo = "";
		this.longitud = 0;
		espaciado 	= new int[dim];
		evento 		= new int[dim];
		dato 		= new int[dim];
		this.grabando = false;
		this.reproduciendo = false;
	}

	/*********************************************************************************************************************************
	 * FUNCIONES PÚBLICAS
	 *********************************************************************************************************************************/	

	/**
	 * Rellena un record a partir de un string con la descripción de la melodía con formato 
	 * "titulo|instrumento|numTeclados|zoom|offset|espaciado|evento|dato|" repitiendo
	 * espaciado|evento|dato| tantas veces como eventos haya.
	 * 
	 * @param data instrucciones del record
	 */
	public void init(String data) {
		// Starts at -5 so the first five fields fill the header. After that it cycles 0,1,2 for
		// each espaciado/evento/dato triple.
		int idato = -5;	// control para identificar el siguiente dato a leer
		int iPos = 0, iPos2 = 0, indice = 0;
		// Only text ending in '|' is read. An empty string or one with no '|' leaves every field
		// unchanged and sets longitud to 0.
		while ((iPos2 = data.indexOf("|", iPos)) > -1) {
			switch (idato) {
				case -5:
					titulo 		= data.substring(iPos, iPos2);
					break;
				case -4:
					instrumento = Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case -3:
					numTeclados	= Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case -2:
					zoom	= Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case -1:
					offset	= Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case 0:
					// The string must hold at most dim triples. A further one throws
					// ArrayIndexOutOfBoundsException.
					espaciado[indice] = Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case 1:
					evento[indice] = Integer.parseInt(data.substring(iPos, iPos2));
					break;
				case 2:
					dato[indice] = Integer.parseInt(data.substring(iPos, iPos2));
					indice++; 
			}
			iPos = iPos2 + 1; idato++; 
			if (idato > 2) idato = 0;
		}
		// Counts only complete triples. Values from a trailing partial triple are written but not
		// counted.
		longitud = indice;
		indice = 0;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Devuelve el título de la melodía.
	 * 
	 * @return título
	 */
	public String getTitulo() {
		return titulo;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Asigna el título de la melodía.
	 * 
	 * @param titulo título
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
		ALGUN_RECORD_ACTUALIZADO = true;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Devuelve la descripción completa de la melodía.
	 * 
	 * @return descripción
	 */
	public String getDescripcion() {
		// An empty title shows the localized untitled text. An empty record shows the localized
		// empty text instead of instrument and note count.
		return (titulo.length()>0?titulo:Idioma.texto_sin_titulo[piano.getIdioma()]) + 
		(longitud>0?(" - "+piano.getInstrumento(instrumento).getNombre(piano.getIdioma())+" ("+getNotas()+" "+Idioma.texto_notas[piano.getIdioma()]+")"):(" ("+Idioma.texto_vacio[piano.getIdioma()]+")"));
	}

	//--------------------------------------------------------------------------------


	/**
	 * Devuelve la longitud.
	 * 
	 * @return longitud
	 */
	public int getLongitud() {
		return longitud;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Devuelve el número de notas (eventos de pulsar) que contiene el record.
	 * 
	 * @return número de notas
	 */
	public int getNotas() {
		int notas = 0;
		for (int i = 0; i < longitud; i++) {
			// Only press events count, so a press and its release make one note.
			if (evento[i] == EVENTO_PULSAR) notas++;
		}
		return notas;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Indica si se está reproduciendo el record.
	 * 
	 * @return True si la melodía está reproduciéndose
	 */
	public boolean reproduciendo() {
		return reproduciendo;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Indica si se está grabando.
	 * 
	 * @return True si la melodía está grabándose
	 */
	public boolean grabando() {
		return grabando;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Indica si no hay nada pasando, es decir, no se está grabando ni reproduciendo nada.
	 * 
	 * @return True si está en pausa
	 */
	public boolean enPausa() {
		if (!reproduciendo&&!grabando) return true;
		else return false;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Activa la grabación de una melodía y resetea los valores para comenzar a grabar.
	 * 
	 * @param instrumento instrumento actual a asignar a la melodía
	 * @param numTeclados número de teclados a asignar a la melodía
	 * @param zoom zoom a asignar a la melodía
	 * @param offset offset a asignar a la melodía
	 */
	public void grabar(int instrumento, int numTeclados, int zoom, int offset) {
		// Keeps the current settings and length so parar() can bring them back if nothing gets
		// recorded.
		instrumentoAnterior = this.instrumento;
		numTecladosAnterior = this.numTeclados;
		zoomAnterior = this.zoom;
		offsetAnterior = this.offset;
		longitudAnterior = longitud;
		this.instrumento = instrumento;
		this.numTeclados = numTeclados;
		this.zoom = zoom;
		this.offset = offset;
		// Setting the length to 0 hides the old events during recording. The arrays are only
		// overwritten as new events arrive.
		this.longitud = 0;
		this.indice = 0;
		this.grabando = true;
		this.reproduciendo = false;
		piano.getTeclado().crearImagenBarra();
		piano.getTeclado().repaint();
		// Reference time for the first event's gap.
		tiempo = System.currentTimeMillis();
	}

	//--------------------------------------------------------------------------------


	/**
	 * Comienza la reproducción de la melodía 
	 */
	public void reproducir() {
		indice = 0;
		reproduciendo = true;
		grabando = false;
		// In MODO_SONIDO the current zoom, keyboard count and offset are kept. Only the instrument
		// is always applied.
		if (piano.getModo() != MODO_SONIDO) {
			piano.setZoom(zoom);
			piano.setDobleTeclado(numTeclados==2);
		}
		piano.setInstrumento(instrumento);
		// The zoom and keyboard count are set before the keyboard is built. The offset is set
		// after it.
		piano.getTeclado().crearTeclado();
		if (piano.getModo() != MODO_SONIDO) piano.getTeclado().setOffset(offset);
		piano.getTeclado().showNotify();
		// Playback runs on its own thread. run() reads indice, reset to 0 above.
		new Thread(this).start();
	}

	//--------------------------------------------------------------------------------


	/**
	 * Termina la reproducción o grabación de la melodía, dependiendo del estado actual.
	 * Si la grabación termina vacía, restaura los valores anteriores.
	 */
	public void parar() {
		if (grabando) {
			// Only a recording with at least one event updates the track list and marks records as
			// changed.
			if (longitud > 0) {
				piano.crearListaTracks(piano.getCodigoRecord());
				ALGUN_RECORD_ACTUALIZADO = true;
			}
			else {
				// An empty recording wrote nothing to the arrays, so restoring the old settings
				// and length brings back the previous melody intact.
				instrumento = instrumentoAnterior;
				numTeclados = numTecladosAnterior;
				zoom = zoomAnterior;
				offset = offsetAnterior;
				longitud = longitudAnterior;
			}
		}
		piano.getTeclado().desactivarTeclas();
		reproduciendo = false;
		grabando = false;
		piano.getTeclado().crearImagenBarra();
		piano.getTeclado().repaint();
	}

	//--------------------------------------------------------------------------------


	/**
	 * Inicializa la descripción de la melodía.
	 * Reinicia el número de interrupciones o eventos grabados.
	 */
	public void borrar() {
		// Settings and array contents are kept. A length of 0 alone makes the record count as
		// empty.
		titulo = "";
		longitud = 0;
		ALGUN_RECORD_ACTUALIZADO = true;
	}

	//--------------------------------------------------------------------------------


	/**
	 * Restaura la melodía seleccionada, cargándola a partir de una cadena de caracteres que 
	 * almacena un número específico de instrucciones.
	 * Las restauraciones disponibles están identificadas por su código.
	 * 
	 * @param melodia código de la melodía a restaurar
	 */
	public void restaurar(int melodia) {
		switch (melodia) {

		case 0: // Jesu Joy of Man's Desiring
			init("Jesu, Joy of Man's Desiring|0|1|1|-665|922|0|24|119|1|24|201|0|26|96|1|26|203|0|28|107|1|28|223|0|31|109|1|31|200|0|29|114|1|29|199|0|29|107|1|29|222|0|33|123|1|33|209|0|31|120|1|31|200|0|31|109|1|31|211|0|36|132|1|36|179|0|35|131|1|35|182|0|36|118|1|36|222|0|31|120|1|31|191|0|28|108|1|28|202|0|24|119|1|24|233|0|26|99|1|26|200|0|28|118|1|28|182|0|29|120|1|29|222|0|31|131|1|31|179|0|33|120|1|33|211|0|31|120|1|31|180|0|29|137|1|29|205|0|28|119|1|28|180|0|26|131|1|26|201|0|28|114|1|28|196|0|24|130|1|24|192|0|23|119|1|23|200|0|24|121|1|24|211|0|26|88|1|26|244|0|19|109|1|19|201|0|23|116|1|23|205|0|26|120|1|26|211|0|29|113|1|29|186|0|28|121|1|28|222|0|26|111|1|26|188|0|28|121|1|28|210|0|24|116|1|24|184|0|26|109|1|26|200|0|28|110|1|28|222|0|31|131|1|31|190|0|29|110|1|29|201|0|29|109|1|29|233|0|33|109|1|33|190|0|31|109|1|31|222|0|31|89|1|31|243|0|36|116|1|36|194|0|35|109|1|35|201|0|36|99|1|36|244|0|31|98|1|31|201|0|28|98|1|28|246|0|24|108|1|24|211|0|26|88|1|26|222|0|28|88|1|28|222|0|21|88|1|21|267|0|31|119|1|31|188|0|29|123|1|29|201|0|28|109|1|28|220|0|26|110|1|26|200|0|24|99|1|24|213|0|19|108|1|19|211|0|24|131|1|24|200|0|23|110|1|23|190|0|24|98|1|24|233|0|28|110|1|28|201|0|31|116|1|31|194|0|36|131|1|36|211|0|31|114|1|31|207|0|28|98|1|28|239|0|24|339|1|24|");	
			break;
		case 1: // Für Elise
			init("F\u00fcr Elise|1|1|1|-425|494|0|28|88|1|28|158|0|27|80|1|27|169|0|28|70|1|28|193|0|27|63|1|27|176|0|28|72|1|28|185|0|23|62|1|23|194|0|26|71|1|26|176|0|24|63|1|24|203|0|21|70|1|21|348|0|12|54|1|12|202|0|16|54|1|16|202|0|21|62|1|21|159|0|23|80|1|23|315|0|16|52|1|16|195|0|20|44|1|20|211|0|23|71|1|23|176|0|24|72|1|24|348|0|28|63|1|28|211|0|27|57|1|27|172|0|28|64|1|28|210|0|27|62|1|27|186|0|28|52|1|28|203|0|23|64|1|23|175|0|26|63|1|26|185|0|24|62|1|24|203|0|21|79|1|21|304|0|12|53|1|12|176|0|16|72|1|16|186|0|21|70|1|21|176|0|23|89|1|23|287|0|16|55|1|16|210|0|24|54|1|24|179|0|23|68|1|23|211|0|21|96|1|21|391|0|23|62|1|23|159|0|24|72|1|24|176|0|26|63|1|26|211|0|28|66|1|28|292|0|19|54|1|19|276|0|29|65|1|29|193|0|28|62|1|28|176|0|26|81|1|26|339|0|17|54|1|17|261|0|28|96|1|28|192|0|26|80|1|26|150|0|24|72|1|24|331|0|16|80|1|16|262|0|26|96|1|26|176|0|24|81|1|24|140|0|23|106|1|23|276|0|16|117|1|16|141|0|16|89|1|16|");
			break;
		case 2: // My Way
			init("My Way|1|1|1|-362|1078|0|12|86|1|12|503|0|21|128|1|21|494|0|12|84|1|12|255|0|21|66|1|21|245|0|19|76|1|19|254|0|21|99|1|21|504|0|12|94|1|12|255|0|21|77|1|21|243|0|19|77|1|19|246|0|21|119|1|21|523|0|19|86|1|19|223|0|21|77|1|21|245|0|19|65|1|19|243|0|19|67|1|19|254|0|18|99|1|18|375|0|14|105|1|14|424|0|22|154|1|22|459|0|21|76|1|21|256|0|22|55|1|22|254|0|21|67|1|21|243|0|22|67|1|22|502|0|14|75|1|14|277|0|22|65|1|22|234|0|21|66|1|21|279|0|22|46|1|22|487|0|19|65|1|19|277|0|24|54|1|24|266|0|19|75|1|19|257|0|22|70|1|22|262|0|21|65|1|21|515|0|17|62|1|17|534|0|24|118|1|24|491|0|23|76|1|23|223|0|24|65|1|24|268|0|23|76|1|23|255|0|24|87|1|24|480|0|26|65|1|26|267|0|21|55|1|21|243|0|24|56|1|24|355|0|22|82|1|22|573|0|21|59|1|21|235|0|22|65|1|22|277|0|21|55|1|21|284|0|24|51|1|24|503|0|22|82|1|22|536|0|12|53|1|12|425|0|21|109|1|21|480|0|12|55|1|12|265|0|22|65|1|22|249|0|21|84|1|21|290|0|19|62|1|19|537|0|16|84|1|16|222|0|17|87|1|17|236|0|19|107|1|19|233|0|19|66|1|19|441|0|21|99|1|21|228|0|19|56|1|19|244|0|17|50|1|17|702|0|21|91|1|21|192|0|22|96|1|22|260|0|24|83|1|24|226|0|24|97|1|24|360|0|26|77|1|26|239|0|24|81|1|24|226|0|23|74|1|23|257|0|24|106|1|24|458|0|22|77|1|22|234|0|24|76|1|24|240|0|26|73|1|26|267|0|26|62|1|26|329|0|27|77|1|27|270|0|26|61|1|26|224|0|24|65|1|24|257|0|26|72|2|-3|38|2|-7|5|2|-10|0|2|-11|53|2|-20|4|2|-21|0|2|-15|46|2|-18|6|2|-9|0|2|-21|47|2|-20|5|2|-11|0|2|-21|47|2|-22|4|2|-10|1|2|-11|44|2|-9|4|2|-13|0|2|-5|0|2|-5|61|2|-4|0|2|-8|0|2|-3|0|2|-3|54|1|26|202|0|26|96|1|26|194|0|28|75|1|28|234|0|29|96|1|29|214|0|29|85|1|29|366|0|26|73|1|26|246|0|29|76|1|29|223|0|26|87|1|26|233|0|28|130|1|28|430|0|28|94|1|28|203|0|29|85|1|29|230|0|31|102|1|31|235|0|31|96|1|31|391|0|33|71|1|33|281|0|28|70|1|28|227|0|31|105|1|31|250|0|29|188|1|29|441|0|26|115|1|26|182|0|28|107|1|28|225|0|29|128|1|29|208|0|29|134|1|29|390|0|26|91|1|26|225|0|29|86|1|29|225|0|26|97|1|26|234|0|28|128|1|28|465|0|28|104|1|28|178|0|29|97|1|29|235|0|31|87|1|31|247|0|31|84|1|31|377|0|33|72|1|33|227|0|31|67|1|31|199|0|29|84|1|29|");
			break;
		// An unknown code leaves an empty record.
		default: borrar();
		}
	}

	//--------------------------------------------------------------------------------


	/**
	 * Añade una nueva instrucción o evento al record actual.
	 * Si el histórico está repleto, detiene la grabación.
	 * 
	 * @param evento EVENTO_PULSAR para pulsar la tecla, EVENTO_SOLTAR para soltarla, EVENTO_ARRASTRAR para mover el teclado
	 * @param dato codigo de la tecla a pulsar, o numero de teclas a mover
	 */
	public void grabarEvento(int evento, int dato) {
		if (indice < dim) {
			// The gap is measured from the previous event, so timing stays relative. The long
			// difference is cast to int.
			espaciado[indice] 	= (int) (System.currentTimeMillis() - tiempo);
			this.evento[indice] = evento;
			this.dato[indice] 	= dato;
			// longitud follows indice, so a recording cut short still keeps every event stored so
			// far.
			indice++;
			longitud = indice;
		}
		else {
			// Demasiadas interrupciones, no puede grabarse
			parar();
		}
		// Reset even when the event was dropped.
		tiempo = System.currentTimeMillis();
	}

	//--------------------------------------------------------------------------------


	/**
	 * Convierte el record en una cadena de caracteres con formato título|instrumento|numTeclados|zoom|offset|espaciado1|evento1|dato1|espaciado2|evento2|dato2|...
	 * Si el record está vacío, sólo contiene el título.
	 * 
	 * @return record en forma de cadena de caracteres
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (longitud > 0) {
			// '|' in the title becomes a space so the title cannot split into extra fields when
			// read back by init().
			sb.append(titulo.replace('|', ' ')).append("|");
			sb.append(instrumento).append("|");
			sb.append(numTeclados).append("|");
			sb.append(zoom).append("|");
			sb.append(offset).append("|");
			for (int i = 0; i < longitud; i++) {
				sb.append(espaciado[i]).append("|");
				sb.append(evento[i]).append("|");
				sb.append(dato[i]).append("|");
			}
		}
		else {
			// An empty record is written as the title only, with no separators.
			sb.append(titulo.replace('|', ' '));
		}
		return sb.toString();
	}

	//--------------------------------------------------------------------------------


	/**
	 * Reproduce secuencialmente el record.
	 * Si el reproductor ha terminado detiene la reproducción, si no pasa el siguiente evento llamando al
	 * repaint() para actualizar las notas si se requiere.
	 * Los repintados se agrupan para no repintar más de una vez cada 100 ms.
	 */
	public void run() {
		tiempo = System.currentTimeMillis();
		long tiempo_repaint = 0;	// Cuenta el tiempo transcurrido desde el último repaint
		while (indice < longitud && reproduciendo) {
			// espaciado[] viene con velocidad 1, corregir aquí	
			while (System.currentTimeMillis() - tiempo < (espaciado[indice] * 4) / (piano.getVelocidad() + 1) && reproduciendo); // hasta que pase el tiempo del evento
			if (reproduciendo) {
				tiempo = System.currentTimeMillis(); // tiempo de inicio del siguiente evento
				switch (evento[indice]) {
				case EVENTO_PULSAR:
					piano.getTeclado().activarTecla(dato[indice]);
					break;
				case EVENTO_SOLTAR:
					piano.getTeclado().desactivarTecla(dato[indice]);
					break;
				case EVENTO_ARRASTRAR:
					// In MODO_SONIDO drag events are skipped, but their gap is still waited out.
					if (piano.getModo() != MODO_SONIDO) piano.getTeclado().setOffset(piano.getTeclado().getOffset() + dato[indice]);
					break;
				}
				if (piano.getModo() != MODO_SONIDO) {
					// Uses the unscaled gap, so batching does not depend on playback speed.
					tiempo_repaint += espaciado[indice];
					// Repaints are batched by summed gaps. The screen is redrawn once the sum
					// passes 100 ms, or when the next gap would push it past 100. For example,
					// with 60 summed and a next gap of 50, 110 > 100, so it repaints now.
					if (tiempo_repaint > 100 || 
					(indice+1 < longitud 
					&& (tiempo_repaint + espaciado[indice+1]) > 100)) {
						piano.getTeclado().repaint();
						piano.getTeclado().serviceRepaints();
						tiempo_repaint = 0;
					}
				}
			}
			// Stopped elsewhere: parar() has already run there, and indice may belong to a new
			// recording, so this thread touches nothing more.
			if (!reproduciendo)
				return;
			indice++;
			// With repeat on, the loop restarts and the offset is reset to its recorded value, so
			// the relative drag events replay from the same start.
			if ((indice == longitud) && piano.repeticion() ) { 
				indice = 0; 
				if (piano.getModo() != MODO_SONIDO) piano.getTeclado().setOffset(offset);
			}
		}
		// Reached at the natural end. parar() then releases keys and redraws the bar.
		parar();
	}

}
