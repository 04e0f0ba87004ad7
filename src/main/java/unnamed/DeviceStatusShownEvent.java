package unnamed;

/** Posted when the device state page comes into view. */
public class DeviceStatusShownEvent {
}
