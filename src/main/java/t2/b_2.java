/*
 * Declares one no-argument method a and an empty nested interface a_2.
 */
package t2;

public interface b_2 {

    void a();

    interface a_2 {

    }
}
