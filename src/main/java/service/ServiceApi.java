package service;

/**
 * A service that listeners connect to.
 */
public interface ServiceApi {

    /**
     * A party connected to the service.
     */
    interface Connection {
    }
}
