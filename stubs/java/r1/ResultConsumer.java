/*
 * Stand-in for the SSP SDK's consumer of a result.
 */
package r1;

public interface ResultConsumer {
    void accept(Object result);
}
