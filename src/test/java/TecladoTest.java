import static org.junit.Assert.*;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * El teclado en una pantalla de 640x360: botones en la fila de arriba (y hasta 60), la fila de
 * tracks y desplazamiento (60-90) y las teclas debajo, de 80 px con el zoom inicial.
 */
public class TecladoTest {

	private static Tecla tecla(Teclado teclado, int indice) throws Exception {
		return ((Tecla[]) Emulador.campo(teclado, "teclas"))[indice];
	}

	@Test
	public void tocarDeslizarYSoltarSuenaYPintaLasTeclas() throws Exception {
		final Teclado teclado = Emulador.abrirTeclado();
		teclado.pointerPressed(40, 300);
		assertTrue(tecla(teclado, 0).esActiva());
		assertTrue(Emulador.notas(teclado).contains(36));
		// Deslizar a la tecla de al lado la suelta y pulsa la nueva
		teclado.pointerDragged(120, 300);
		assertFalse(tecla(teclado, 0).esActiva());
		assertTrue(tecla(teclado, 2).esActiva());
		assertTrue(Emulador.notas(teclado).contains(38));
		teclado.pointerReleased(120, 300);
		assertFalse(tecla(teclado, 2).esActiva());
		// El piano no corta la nota al soltar: sigue sonando mientras se apaga
		assertTrue(Emulador.notas(teclado).contains(38));
		// Con proximidad, un toque junto al borde sostiene también la tecla vecina
		teclado.pointerPressed(76, 300);
		assertTrue(tecla(teclado, 0).esActiva());
		assertTrue(tecla(teclado, 2).esActiva());
		teclado.pointerReleased(76, 300);
	}

	@Test
	public void soltarSilenciaLosInstrumentosSostenidosYSinProximidadSoloUnaTecla() throws Exception {
		final Teclado teclado = Emulador.ajustar(Emulador.abrirTeclado(), new Object[] { "cInstrumento", 2, "cProximidad", 1 });
		teclado.pointerPressed(76, 300);
		assertTrue(tecla(teclado, 0).esActiva());
		assertFalse(tecla(teclado, 2).esActiva());
		assertEquals("[48]", Emulador.notas(teclado).toString());
		teclado.pointerReleased(76, 300);
		assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
			public boolean cumple() throws Exception { return Emulador.notas(teclado).isEmpty(); }
		}));
	}

	@Test
	public void volumenSegunLaAlturaDelToqueYEnElAjuste() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Gauge gauge = (Gauge) Emulador.campo(piano, "gVolumen");
		teclado.pointerPressed(30, 35);
		assertEquals(5, piano.getVolumen());
		// Arrastrar por encima del botón sube hasta 10, no más
		teclado.pointerDragged(30, 0);
		teclado.pointerReleased(30, 0);
		assertEquals(10, piano.getVolumen());
		assertEquals(10, gauge.getValue());
		Emulador.tocar(teclado, 30, 60);
		assertEquals(0, piano.getVolumen());
		assertEquals(0, gauge.getValue());
		// A volumen 0 la tecla se pulsa sin que suene nada
		teclado.pointerPressed(40, 300);
		assertTrue(tecla(teclado, 0).esActiva());
		assertTrue(Emulador.notas(teclado).isEmpty());
	}

	@Test
	public void instrumentoElegidoCambiaProgramaOctavaYTeclasYVolverLoConserva() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		List lista = (List) Emulador.abrir(teclado, 310, 30, "lInstrumentos");
		Emulador.elegir(lista, 5, "seleccionar");
		assertEquals(5, piano.getCodigoInstrumento());
		assertEquals(71, Emulador.sintetizador(teclado).getChannels()[0].getProgram());
		assertEquals(Tecla.getIndiceTecla(21, false), ((Tecla[]) Emulador.campo(teclado, "teclas")).length);
		teclado.pointerPressed(40, 300);
		assertTrue(Emulador.notas(teclado).contains(72));
		teclado.pointerReleased(40, 300);
		// Otro instrumento mirado en la lista y descartado con volver
		Emulador.abrir(teclado, 310, 30, "lInstrumentos");
		Emulador.elegir(lista, 12, "volver");
		assertEquals(5, piano.getCodigoInstrumento());
		assertEquals(5, lista.getSelectedIndex());
		assertEquals(71, Emulador.sintetizador(teclado).getChannels()[0].getProgram());
	}

	@Test
	public void dobleTecladoSigueElTecladoEnLaSegundaFila() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Emulador.tocar(teclado, 370, 30);
		assertEquals(2, piano.numTeclados());
		// Filas de 135 px: la segunda fila empieza una pantalla (8 teclas blancas) más a la derecha
		teclado.pointerPressed(40, 330);
		assertTrue(tecla(teclado, Tecla.getIndiceTecla(8, false)).esActiva());
		teclado.pointerReleased(40, 330);
		teclado.pointerPressed(40, 200);
		assertTrue(tecla(teclado, 0).esActiva());
		teclado.pointerReleased(40, 200);
		Emulador.tocar(teclado, 370, 30);
		assertEquals(1, piano.numTeclados());
		teclado.pointerPressed(40, 330);
		assertTrue(tecla(teclado, 0).esActiva());
	}

	@Test
	public void zoomCambiaElTamanoYConservaLaTeclaDelBordeIzquierdo() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		teclado.setOffset(-800);
		int[] offsets = { -600, -400, -800 };
		for (int i = 0; i < offsets.length; i++) {
			Emulador.tocar(teclado, 430, 30);
			assertEquals((i + 1) % 3, piano.getZoom());
			assertEquals(offsets[i], teclado.getOffset());
		}
	}

	@Test
	public void bloqueoImpideDesplazarAlDeslizarSobreLasTeclas() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Emulador.tocar(teclado, 490, 30);
		assertTrue(piano.bloqueo());
		teclado.pointerPressed(400, 300);
		teclado.pointerDragged(200, 300);
		teclado.pointerReleased(200, 300);
		assertEquals(0, teclado.getOffset());
		Emulador.tocar(teclado, 490, 30);
		assertFalse(piano.bloqueo());
		teclado.pointerPressed(400, 300);
		teclado.pointerDragged(200, 300);
		teclado.pointerReleased(200, 300);
		assertEquals(-200, teclado.getOffset());
	}

	@Test
	public void desplazarConElDedoPasadoElUmbralYConLaPista() throws Exception {
		Teclado teclado = Emulador.ajustar(Emulador.abrirTeclado(), new Object[] { "gSensibilidad", 0 });
		// Sensibilidad 0 con teclas de 80 px: hace falta mover 20 px
		teclado.pointerPressed(400, 300);
		teclado.pointerDragged(390, 300);
		assertEquals(0, teclado.getOffset());
		teclado.pointerDragged(350, 300);
		assertEquals(-50, teclado.getOffset());
		teclado.pointerReleased(350, 300);
		// La pista va de 330 a 590: el centro de la pista lleva a la mitad, su final al último tramo
		Emulador.tocar(teclado, 460, 75);
		assertEquals(-1360, teclado.getOffset(), 10);
		Emulador.tocar(teclado, 585, 75);
		assertEquals(640 - 42 * 80, teclado.getOffset());
		// Dos dedos que arrastran a la vez desplazan una sola vez, aunque el segundo avance menos
		teclado.setOffset(-1000);
		teclado.pointerPressed(400, 300);
		teclado.pointerDragged(300, 300);
		try {
			System.setProperty("com.nokia.pointer.number", "1");
			teclado.pointerPressed(500, 300);
			teclado.pointerDragged(450, 300);
			teclado.pointerReleased(450, 300);
		} finally {
			System.clearProperty("com.nokia.pointer.number");
		}
		teclado.pointerReleased(300, 300);
		assertEquals(-1100, teclado.getOffset());
	}

	@Test
	public void setOffsetSeLimitaAlAnchoDelTeclado() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		teclado.setOffset(100);
		assertEquals(0, teclado.getOffset());
		teclado.setOffset(-5000);
		assertEquals(640 - 42 * 80, teclado.getOffset());
		piano.setDobleTeclado(true);
		teclado.setOffset(-5000);
		assertEquals(2 * 640 - 42 * 80, teclado.getOffset());
		// Un teclado que cabe en las dos filas no se desplaza nunca
		piano.setZoom(2);
		piano.setInstrumento(5);
		teclado.crearTeclado();
		teclado.setOffset(-100);
		assertEquals(0, teclado.getOffset());
	}

	@Test
	public void barraSeOcultaYVuelveASalir() throws Exception {
		final Teclado teclado = Emulador.abrirTeclado();
		Emulador.tocar(teclado, 620, 75);
		assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
			public boolean cumple() throws Exception { return Emulador.campo(teclado, "offsetBarra").equals(-60) && !(Boolean) Emulador.campo(teclado, "barraActiva"); }
		}));
		assertFalse((Boolean) Emulador.campo(teclado, "barraVisible"));
		// Sin barra, las teclas empiezan 60 px más arriba y el botón queda en la fila de arriba
		teclado.pointerPressed(40, 200);
		assertTrue(tecla(teclado, 0).esActiva());
		teclado.pointerReleased(40, 200);
		Emulador.tocar(teclado, 620, 15);
		assertTrue(Emulador.esperarQue(new Emulador.Condicion() {
			public boolean cumple() throws Exception { return Emulador.campo(teclado, "offsetBarra").equals(0) && !(Boolean) Emulador.campo(teclado, "barraActiva"); }
		}));
		assertTrue((Boolean) Emulador.campo(teclado, "barraVisible"));
	}

	@Test
	public void botonesSoloEnPausaYSostenidoEnLaMitadDeArriba() throws Exception {
		Teclado teclado = Emulador.abrirTeclado();
		Piano piano = Emulador.piano();
		Emulador.tocar(teclado, 185, 75);
		assertTrue(piano.getRecord().grabando());
		Emulador.tocar(teclado, 430, 30);
		assertEquals(0, piano.getZoom());
		Emulador.tocar(teclado, 235, 75);
		Emulador.tocar(teclado, 430, 30);
		assertEquals(1, piano.getZoom());
		Emulador.tocar(teclado, 430, 30);
		Emulador.tocar(teclado, 430, 30);
		// Mitad de arriba: el sostenido del borde más cercano, o la blanca si no lo hay (mi)
		int[][] toques = { { 70, 1 }, { 30, 0 }, { 230, 4 } };
		for (int i = 0; i < toques.length; i++) {
			teclado.pointerPressed(toques[i][0], 150);
			assertTrue(tecla(teclado, toques[i][1]).esActiva());
			teclado.pointerReleased(toques[i][0], 150);
		}
	}
}
