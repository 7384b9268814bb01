package ro.ixsanix.hrSSM;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;

/**
 * A work contract (table hr_contracte) of an employee of a client company, for a job. The change of state (a
 * suspension, the end) has its dates and legal article; selected when the user has marked it.
 */
@Getter
@Setter
public class HrContractMunca {

    private int id;

    private int idCompanie;

    private ClientPersJuridica companie;

    private int idAngajat;

    private ClientPersFizica angajat;

    private int idFunctie;

    private HrFunctie functie;

    private String numarContract = "";

    /** The contract's date. */
    private Date dataStart;

    /** The first day of work. */
    private Date dataIncepere;

    /** The end of a fixed-term contract. */
    private Date dataStop;

    private Date dataStartModificare;

    private Date dataStopModificare;

    private String articolModificare = "";

    private HrTipContract tipContract = HrTipContract.Nedeterminat;

    private HrStatusContract statusContract = HrStatusContract.Activ;

    private HrTipProgram tipProgram = HrTipProgram.FullTime;

    private double salariuBrut;

    /** The hours a day. */
    private double ore = 8;

    private String programPeOreNEWString = "";

    private boolean selected;
}
