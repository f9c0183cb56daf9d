// Stand-in for the HTTP library's header type (compiled name a.a.a.a.e_2): no member is called.
package a.a.a.a;

public interface e_2 {
}
