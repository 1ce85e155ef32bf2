/*
 * Driver entry built in three shapes: an age and experience with a note, the default age of 40 and
 * experience of 20, or a subject number with a licence issue date.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GDriver {

    public static final int AGE_DEFAULT = 40;
    public static final int EXPERIENCE_DEFAULT = 20;

    public final Integer SubjectNumber;
    public final Integer Age;
    public final Integer Experience;

    public final String DrivingLicenseIssueDateOriginal;
    public final String note;



    /**
     * SubjectNumber is set to 0 here, not left null as in the default constructor.
     */
    public GDriver(int age,  int experience, String note) {
        this.Age = age;
        this.Experience = experience;
        this.note = note;
        this.SubjectNumber = 0;
        this.DrivingLicenseIssueDateOriginal = null;
    }

    public GDriver() {
        this.Age = AGE_DEFAULT;
        this.Experience = EXPERIENCE_DEFAULT;
        this.note = null;
        this.SubjectNumber = null;
        this.DrivingLicenseIssueDateOriginal = null;
    }


    /**
     * Age and Experience stay null; only the subject number and the licence date are filled.
     */
    public GDriver(int subjectNumber, String drivingLicenseIssueDate) {
        this.Age = null;
        this.Experience =  null;
        this.note = null;
        this.SubjectNumber = subjectNumber;
        this.DrivingLicenseIssueDateOriginal = drivingLicenseIssueDate;
    }
}
