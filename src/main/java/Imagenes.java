/*
 * Loads every picture the program draws from resource files in its package into public static
 * fields, so other code can read them directly. cargar must run once before any field is read,
 * because each field stays null until it is assigned here. Images load in the order written, one
 * resource per call, and the first missing or unreadable resource stops the whole load with an
 * exception.
 */
import javax.microedition.lcdui.Image;

public class Imagenes
{
	/**
	 * Null until cargar assigns it, like every other field in this class.
	 */
	public static Image imgInicio;
	public static Image imgEs;
	public static Image imgEn;
	public static Image imgFr;
	public static Image imgCa;
	public static Image imgError;
	public static Image imgAviso;
	public static Image imgVolumen;
	public static Image imgDoble;
	public static Image imgSimple;
	public static Image imgInstrumento;
	public static Image imgZoom;
	public static Image imgBloqueo;
	public static Image imgDesbloqueo;
	public static Image imgAjustes;
	public static Image imgHelp;
	public static Image imgSalir;
	public static Image imgRecord;
	public static Image imgRec;
	public static Image imgPlay;
	public static Image imgReproducir;
	public static Image imgGrabar;
	public static Image imgParar;
	public static Image imgReproducir_h;
        public static Image imgGrabar_h;
	public static Image imgParar_h;
	public static Image imgScroll;
	public static Image imgOffset;
	public static Image imgUp;
	public static Image imgUp_h;
	public static Image imgDown;
	public static Image imgDown_h;
	public static Image imgFlecha;
	public static Image[] imgNegra_a;
	public static Image[] imgNegra_b;
	public static Image[] imgNegra_a_h;
        public static Image[] imgNegra_b_h;
	public static Image[] imgTracks;
        public static Image imgSombra;
	
	
	public static void cargar() throws Exception
	{

		try
		{
			imgInicio=Image.createImage("/inicio.png");
			imgAviso=Image.createImage("/aviso.png");
			imgError=Image.createImage("/error.png");
			// These four fields all load the same resource, so they show the same picture.
			imgEs=Image.createImage("/tw.png");
			imgEn=Image.createImage("/tw.png");
			imgFr=Image.createImage("/tw.png");
			imgCa=Image.createImage("/tw.png");
			imgVolumen=Image.createImage("/volumen.png");
			imgDoble=Image.createImage("/doble.png");
			imgSimple=Image.createImage("/simple.png");
			imgInstrumento=Image.createImage("/instrumento.png");
			imgZoom=Image.createImage("/zoom.png");
			imgBloqueo=Image.createImage("/bloqueo.png");
			imgDesbloqueo=Image.createImage("/desbloqueo.png");
			imgAjustes=Image.createImage("/ajustes.png");
			imgHelp=Image.createImage("/help.png");
			imgSalir=Image.createImage("/salir.png");
			imgScroll=Image.createImage("/scroll.png");
			imgOffset=Image.createImage("/offset.png");
			imgUp=Image.createImage("/up.png");
			imgUp_h=Image.createImage("/up_h.png");
			imgDown=Image.createImage("/down.png");
			imgDown_h=Image.createImage("/down_h.png");
			imgFlecha=Image.createImage("/flecha.png");
			imgRecord=Image.createImage("/record.png");
			imgRec=Image.createImage("/rec.png");
			imgPlay=Image.createImage("/play.png");
			imgReproducir=Image.createImage("/reproducir.png");
			imgReproducir_h=Image.createImage("/reproducir_h.png");
			imgGrabar=Image.createImage("/grabar.png");
                        imgGrabar_h=Image.createImage("/grabar_h.png");
			imgParar=Image.createImage("/parar.png");
			imgParar_h=Image.createImage("/parar_h.png");
                        imgSombra=Image.createImage("/sombra.png");
			// Index 0, 1 and 2 hold the 40, 60 and 80 sizes named in the file names. The four key
			// arrays keep this order, so one index selects the same size in each of them.
			imgNegra_a=new Image[]{
                                                Image.createImage("/teclas/negra_40_a.jpg"),                                                
						Image.createImage("/teclas/negra_60_a.jpg"),
						Image.createImage("/teclas/negra_80_a.jpg")};
			imgNegra_b=new Image[]{
						Image.createImage("/teclas/negra_40_b.jpg"),
						Image.createImage("/teclas/negra_60_b.jpg"),
						Image.createImage("/teclas/negra_80_b.jpg")};
			imgNegra_a_h=new Image[]{
                                                Image.createImage("/teclas/negra_40_a_h.jpg"),
						Image.createImage("/teclas/negra_60_a_h.jpg"),
						Image.createImage("/teclas/negra_80_a_h.jpg")};
                        imgNegra_b_h=new Image[]{
                                                Image.createImage("/teclas/negra_40_b_h.jpg"),
						Image.createImage("/teclas/negra_60_b_h.jpg"),
						Image.createImage("/teclas/negra_80_b_h.jpg")};
			// Ten slots are filled by building the path from the index, for example i=3 loads
			// "/#3.png".
			imgTracks=new Image[10];
			for (int i=0;i<imgTracks.length;i++)
				imgTracks[i]=Image.createImage("/#"+i+".png");

		}
		catch (Exception e)
		{
			// The exception reaches the caller unchanged. Fields assigned before the failing call
			// keep their images, and later fields keep their earlier values, which is null on a
			// first call.
			throw e;
		}
	}
}//end Imagenes
