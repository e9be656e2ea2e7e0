/**
 * Un instrumento del piano: su nombre en cada idioma, su programa MIDI, la octava de su primera
 * tecla y el número de teclas blancas de su teclado.
 */
public class Instrumento {
	private String[] nombre;		// Un nombre por columna de Idioma
	private int instrumento;		// Programa MIDI
	private int octava;				// Octava de la primera tecla
	private int blancas;			// Número de teclas blancas
	private boolean silenciarNota;	// Si al soltar la tecla se corta la nota

	//--- CREAR EL INSTRUMENTO
	public Instrumento(String[] nombre, int instrumento, int octava, int blancas, boolean silenciarNota) {
		this.nombre = nombre;
		this.instrumento = instrumento;
		this.octava = octava;
		this.blancas = blancas;
		this.silenciarNota = silenciarNota;
	}

	//--- RETORNA EL NOMBRE EN EL IDIOMA INDICADO
	public String getNombre(int idioma) {
		return nombre[idioma];
	}

	//--- RETORNA EL PROGRAMA MIDI
	public int getInstrumento() {
		return instrumento;
	}

	//--- RETORNA LA OCTAVA DE LA PRIMERA TECLA
	public int getOctava() {
		return octava;
	}

	//--- RETORNA EL NÚMERO DE TECLAS BLANCAS
	public int getBlancas() {
		return blancas;
	}

	/**
	 * Los instrumentos de nota sostenida (órganos, violín, vientos) cortan la nota al soltar la
	 * tecla; los demás la dejan apagarse sola.
	 */
	public boolean silenciarNota() {
		return silenciarNota;
	}
}
