// Stand-in for the Umeng common SDK (outside SDK, not on Maven Central): a listener interface it
// declares; this app implements it with no calls.
package b.e.a.d.c;

public interface d_2 {
}
