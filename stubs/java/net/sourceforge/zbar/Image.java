// Stand-in for the ZBar library (not served): decoding is handed on to ZXing core.
package net.sourceforge.zbar;

/** A camera frame: "Y800"/"NV21", luminance in the first width*height bytes. */
public class Image {

    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
