/*
 * Contract for an int-returning filter over a character sequence, plus a count.
 */
package unnamed;

interface TextFilter {
    int filterText(Context2 context, CharSequence charSequence, int i);

    int getCount();
}
