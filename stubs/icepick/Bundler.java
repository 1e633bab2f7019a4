// Stand-in for Icepick's Bundler (not served by a registry): a custom way to store one field type.
// The generated X$$Icepick classes here name it only as the type of their (empty) bundler map.
package icepick;

public interface Bundler<T> {
}
