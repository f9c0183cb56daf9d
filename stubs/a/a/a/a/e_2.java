// Stand-in for the HTTP library's header type: no member is called.
package a.a.a.a;

public interface e_2 {
}
