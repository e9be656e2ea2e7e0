/**
 * Un punto de contacto sobre la pantalla: su posición, si el dedo sigue tocando y el
 * desplazamiento del teclado que causó su último movimiento, con el momento en que ocurrió.
 */
public class Punto {
	private int x, y;
	private boolean activo;
	private int offset;		// Desplazamiento del teclado del último movimiento
	private long tiempo;	// Momento de ese desplazamiento (System.currentTimeMillis)

	//--- COLOCA Y ACTIVA EL PUNTO
	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
		activo = true;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	//--- INDICA SI EL DEDO SIGUE TOCANDO
	public boolean activo() {
		return activo;
	}

	//--- EL DEDO SE HA LEVANTADO
	public void desactivar() {
		activo = false;
	}

	//--- GUARDA EL DESPLAZAMIENTO DEL ÚLTIMO MOVIMIENTO Y SU MOMENTO
	public void setOffset(int offset) {
		this.offset = offset;
		tiempo = System.currentTimeMillis();
	}

	public int getOffset() {
		return offset;
	}

	public long getTime() {
		return tiempo;
	}
}
