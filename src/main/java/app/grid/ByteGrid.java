/*
 * Holds a fixed-size grid of bytes stored row by row in data[y][x], with get, set and setBoolean
 * taking the column first and the row second. toString draws one text line per row, writing each
 * cell as " 0" or " 1", or as two spaces for any other value.
 */
package app.grid;

public final class ByteGrid
{
    public final byte data[][];
    public final int width;
    public final int height;

    public ByteGrid(final int width, final int height)
    {
        // The outer index is the row (y) and the inner index the column (x); coordinates outside
        // the grid throw ArrayIndexOutOfBoundsException.
        data = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(final int x, final int y)
    {
        return data[y][x];
    }
    
    public final void set(final int x, final int y, final int val)
    {
        // The cast keeps only the low 8 bits, so 257 is stored as 1 and 255 as -1.
        data[y][x] = (byte) val;
    }
    
    public final void setBoolean(final int x, final int y, final boolean val)
    {
        data[y][x] = (byte) (val ? 1 : 0);
    }

    @Override
    public final String toString()
    {
        final int width = this.width;
        final int height = this.height;

        // Reserves two characters per cell; the newline at the end of each row can push the
        // builder past this starting size.
        final StringBuilder str = new StringBuilder((width << 1) * height + 2);

        for (int y = 0; y < height; ++y)
        {
            final byte row[] = data[y];

            for (int x = 0; x < width; ++x)
            {
                switch (row[x])
                {
                    case 0:
                        str.append(" 0");
                        break;
                    case 1:
                        str.append(" 1");
                        break;
                    // Any value other than 0 or 1 prints as a blank cell of the same width, which
                    // keeps the columns aligned.
                    default:
                        str.append("  ");
                        break;
                }
            }

            str.append('\n');
        }

        return str.toString();
    }
}
