package unnamed;

/** Asks the device state page to refresh its network, storage and memory cards. */
public class NetSpeedEvent {
}
