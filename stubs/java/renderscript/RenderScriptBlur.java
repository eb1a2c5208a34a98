// Stand-in for the image-transformation library's RenderScript blur: blurs a bitmap in place with
// the platform's intrinsic blur. Any failure is reported as RSRuntimeException, on which callers
// fall back to a software blur.
package renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class RenderScriptBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The intrinsic accepts radii up to 25.
            script.setRadius(Math.min(25, Math.max(1, radius)));
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } catch (RSRuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new RSRuntimeException(String.valueOf(t.getMessage()));
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
