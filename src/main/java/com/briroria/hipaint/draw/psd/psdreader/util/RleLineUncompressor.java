/*
 * Expands one run-length encoded line into dest. A negative signed control byte repeats the next
 * byte, and any other control byte copies a run of literal bytes; decoding stops when input or
 * dest runs out.
 */
package com.briroria.hipaint.draw.psd.psdreader.util;

public class RleLineUncompressor
{
  public static void decodeRleLine( byte[] buf, int off, int len, byte[] dest, int destOff ) 
  {
    final int endDataPtr = Math.min( off + len, buf.length );
    final int destEnd = dest.length;
    while( off < endDataPtr && destOff < destEnd ) {
      int ctl = buf[off++];
      if(ctl<0) {   // if (adds signedness)
        if( off >= endDataPtr ) {
          break;
        }
        // A control of -3 repeats the value 1-(-3)=4 times; a control of 2 copies 3 literal bytes.
        int repeat = Math.min( 1-ctl, destEnd - destOff );
        byte value=buf[off++];
        for(int j=0; j<repeat; j++) {
          dest[destOff++] = value;
        }
      }
      else {
        int count=Math.min( 1+ctl, Math.min( endDataPtr - off, destEnd - destOff ) );
        System.arraycopy(buf, off, dest, destOff, count);
        destOff+=count;
        off+=count;
      }
    }
  }
}
