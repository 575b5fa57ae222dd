package r1;

/** Stand-in for the SSP SDK's consumer of a result. */
public interface ResultConsumer {
    void accept(Object result);
}
