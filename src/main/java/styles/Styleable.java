package styles;

/** Attribute arrays for obtainStyledAttributes. */
public class Styleable
{
    /** The frames gallery's item background. */
    public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
}
