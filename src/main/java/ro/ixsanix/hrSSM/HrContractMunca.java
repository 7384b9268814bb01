/*
 * Employment contract record linking a company, an employee and a job function, each held both by
 * id and as a loaded object. It also holds the contract's dates, its kind, status and schedule,
 * the gross salary and the hours, and Lombok generates a getter and a setter for every field.
 */
package ro.ixsanix.hrSSM;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;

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

    private Date dataStart;

    private Date dataIncepere;

    private Date dataStop;

    private Date dataStartModificare;

    private Date dataStopModificare;

    private String articolModificare = "";

    /**
     * A new contract defaults to Nedeterminat, Activ, FullTime and 8 hours.
     */
    private HrTipContract tipContract = HrTipContract.Nedeterminat;

    private HrStatusContract statusContract = HrStatusContract.Activ;

    private HrTipProgram tipProgram = HrTipProgram.FullTime;

    private double salariuBrut;

    private double ore = 8;

    private String programPeOreNEWString = "";

    private boolean selected;
}
