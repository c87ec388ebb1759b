import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTObject;

//---------------------------------------------------------------------------------------------------
//	WTAdStream
//---------------------------------------------------------------------------------------------------
public class WTAdStream implements ImageConsumer
{
  /**
   * Holds one image file decoded through the ImageConsumer callbacks and copies each accepted
   * frame into a WTBitmap of the image's size.
   */
  private String imagePath;
  private Image img;
  private WTFile loadFile;
  private WTBitmap buffer;
  private int thisPixels[], framePixels[];
  private long currentFraction;
  private boolean color;
  // Set on the decoder's thread and read on the game's, so framePixels is seen whole once it is true.
  private volatile boolean imageLoaded;
  private int width, height;
  private long nextAdFrameTime;
  private int maxframes;

  public void setHints(int hints)
  {
  }

  public WTAdStream(WT wt_obj, String filename)
  {
    imagePath=filename;

    loadFile=WTGame.wt_object.readFile(imagePath,1);

  }
  public String getString()
  {
    return imagePath;
  }
  /**
   * Returns true only on the call that copies a newly accepted frame into buffer; returns false
   * while the file loads, on the call that starts decoding, and when no new frame is ready.
   */
  public boolean updateImage(Applet theApplet)
  {
    if (loadFile!=null) {
      if (((WTObject)loadFile).isLoaded()) {
        img=theApplet.getToolkit().createImage(loadFile.readAll());
        img.getSource().startProduction(this);
        // Dropping loadFile makes later calls take the copy branch, since decoding runs through
        // the ImageConsumer callbacks.
        loadFile = null;
      }
      return false;
    }else {
      if (imageLoaded) {
        if (buffer==null) {
          buffer=WTGame.wt_object.createBlankBitmap(width,height);
        }
        // Cleared before copying so each frame is copied once, until imageComplete accepts
        // another.
        imageLoaded=false;

        buffer.copyRectFromIntArray(framePixels);
        return true;
      }
      return false;
    }
  }
  public WTBitmap getBitmap()
  {
    return buffer;
  }
  public void setPixels(int x, int y, int w, int h, ColorModel model, byte bytepixels[],int off, int scansize)
  {
    for (int i=0;i<w;i++) {
    for (int j=0;j<h;j++) {
      // Java bytes are signed, so adding 256 to negatives gives a 0..255 palette index, e.g. byte
      // -1 becomes 255.
      thisPixels[x+i+width*(y+j)]=model.getRGB(bytepixels[i+j*scansize+off]<0?bytepixels[i+j*scansize+off]+256:bytepixels[i+j*scansize+off]);
    }
    }
  }
  public void setPixels(int x, int y, int w, int h, ColorModel model, int intpixels[],int off, int scansize)
  {
    for (int i=0;i<w;i++) {
    for (int j=0;j<h;j++) {
      thisPixels[x+i+width*(y+j)]=model.getRGB(intpixels[i+j*scansize+off]);
    }
    }
  }
  public void cleanUp()
  {
    // Leaving the source stops the decoder from writing to the released arrays.
    if (img!=null) {
      img.getSource().removeConsumer(this);
    }
    if (buffer!=null) {
      buffer.destroy();
    }
    buffer=null;
    loadFile=null;
    img=null;
    thisPixels=null;
  }
  public void setColorModel(ColorModel model)
  {
  }
  public void setDimensions(int w, int h)
  {
    width=w;
    height=h;
    // Pixels are stored row by row with stride width, so this must run before any setPixels call.
    thisPixels=new int[width*height];
  }
  public void setProperties(Hashtable props)
  {
  }
  public void imageComplete(int status)
  {
    switch (status) {
      // Error and abort clear the flag so a partly written frame is never copied.
      case ImageConsumer.IMAGEERROR:
        imageLoaded=false;
        break;
      case ImageConsumer.IMAGEABORTED:
        imageLoaded=false;
        break;
      case ImageConsumer.STATICIMAGEDONE:
        // The last frame: leaving the source now keeps it from reporting an error to a consumer
        // still registered, which would clear the frame before it is copied.
        img.getSource().removeConsumer(this);
      default:
        if (!imageLoaded) {
           // A frame finishing within 200 ms of the last accepted one is dropped, and none is
           // accepted while the previous one is still uncopied.
           if (nextAdFrameTime<System.currentTimeMillis()) {
             // A copy of the finished frame, since the decoder writes the next one into thisPixels.
             framePixels=thisPixels.clone();
             imageLoaded=true;
             currentFraction=0;
             nextAdFrameTime=System.currentTimeMillis()+200;//minimum interval between frames in ms
           }
        }
        break;
    }
    System.gc();
  }
}
