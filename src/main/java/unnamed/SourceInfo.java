package unnamed;

/** The client details of the platform a PlatformInfo names (ClientInfo's AndroidClientInfo). */
public abstract class SourceInfo {
}
