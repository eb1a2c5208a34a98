package chart;

/**
 * One arc of the GradientProgressView ring: its share (value) and the colours its gradient runs
 * between.
 */
public class Segment {

    public float value;
    public int color;
    public int gradientColor;

    public Segment(float value, int color, int gradientColor) {
        this.value = value;
        this.color = color;
        this.gradientColor = gradientColor;
    }
}
