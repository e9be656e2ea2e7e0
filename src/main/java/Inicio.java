import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * La pantalla de inicio: muestra la imagen de inicio a pantalla completa y, al tocarla, abre la
 * ayuda.
 */
public class Inicio extends Canvas {
	private Piano piano;

	//--- CREAR LA PANTALLA DE INICIO
	public Inicio(Piano piano) {
		this.piano = piano;
		setFullScreenMode(true);
	}

	//--- PINTAR LA IMAGEN DE INICIO CENTRADA
	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(Imagenes.imgInicio, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	//--- GESTOR DE EVENTOS (PANTALLA TOCADA)
	protected void pointerPressed(int x, int y) {
		piano.ayuda();
	}
}
