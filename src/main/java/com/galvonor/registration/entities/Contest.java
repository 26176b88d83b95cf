package com.galvonor.registration.entities;

/**
 * A contest and its registrants.
 *
 * <p>
 * <strong>Thread safety</strong>: The fields are final; the registrants array is shared with the caller.
 * </p>
 */
public class Contest {

    /**
     * The name of the contest.
     */
    private final String name;

    /**
     * The link to the contest.
     */
    private final String link;

    /**
     * The name of the source of the contest.
     */
    private final String sourceName;

    /**
     * The registrants of the contest.
     */
    private final Registrant[] registrants;

    /**
     * Creates a Contest.
     *
     * @param name
     *            The name of the contest
     * @param link
     *            The link to the contest
     * @param sourceName
     *            The name of the source of the contest
     * @param registrants
     *            The registrants of the contest
     */
    public Contest(String name, String link, String sourceName, Registrant[] registrants) {
        this.name = name;
        this.link = link;
        this.sourceName = sourceName;
        this.registrants = registrants;
    }

    /**
     * Gets the name of the contest.
     *
     * @return The name of the contest
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the link to the contest.
     *
     * @return The link to the contest
     */
    public String getLink() {
        return link;
    }

    /**
     * Gets the name of the source of the contest.
     *
     * @return The name of the source of the contest
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Gets the registrants of the contest.
     *
     * @return The registrants of the contest
     */
    public Registrant[] getRegistrants() {
        return registrants;
    }
}
