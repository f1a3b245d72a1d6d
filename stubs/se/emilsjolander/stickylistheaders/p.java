// Stand-in: StickyListHeaders' adapter interface under the obfuscated name the code uses; it hands
// on to the real StickyListHeadersAdapter.
package se.emilsjolander.stickylistheaders;

public interface p extends StickyListHeadersAdapter {
}
