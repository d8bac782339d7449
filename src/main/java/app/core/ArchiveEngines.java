package app.core;

/** Names of the engines that ArchiveFactory.open can be forced to use. */
public class ArchiveEngines {
    public static final String SEVEN_ZIP = "7z";
}
