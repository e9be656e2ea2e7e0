/**
 * Una tecla del teclado: su número de tecla blanca, si es el sostenido que hay sobre ella y su
 * nota MIDI. Las teclas se guardan por su índice, los semitonos desde el primer do.
 */
public class Tecla {
	// Semitonos de cada tecla blanca desde el do de su octava: do, re, mi, fa, sol, la, si
	private static final int[] SEMITONOS = { 0, 2, 4, 5, 7, 9, 11 };
	private int tecla;			// Número de tecla blanca
	private boolean sostenido;	// Si es el sostenido de la tecla blanca
	private int nota;			// Nota MIDI
	private boolean activa;		// Si está pulsada

	//--- CREAR LA TECLA
	public Tecla(int tecla, boolean sostenido, int nota) {
		this.tecla = tecla;
		this.sostenido = sostenido;
		this.nota = nota;
	}

	//--- RETORNA EL NÚMERO DE TECLA BLANCA
	public int getTecla() {
		return tecla;
	}

	//--- INDICA SI ES UN SOSTENIDO
	public boolean esSostenido() {
		return sostenido;
	}

	//--- RETORNA LA NOTA MIDI
	public int getNota() {
		return nota;
	}

	//--- INDICA SI ESTÁ PULSADA
	public boolean esActiva() {
		return activa;
	}

	//--- PULSA O SUELTA LA TECLA
	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	/**
	 * Hay un sostenido sobre cada tecla blanca menos mi y si.
	 */
	public static boolean existeSostenido(int blanca) {
		return blanca % 7 != 2 && blanca % 7 != 6;
	}

	/**
	 * Índice de la tecla: sus semitonos desde el primer do, más uno si es el sostenido.
	 */
	public static int getIndiceTecla(int blanca, boolean sostenido) {
		return 12 * (blanca / 7) + SEMITONOS[blanca % 7] + (sostenido ? 1 : 0);
	}
}
