-- The database of the program (PostgreSQL). Each part adds the tables its jobs use.

-- The schema version: the program runs on major version 2018 only.
create table if not exists db_version (
    major_version integer not null,
    version varchar(32) not null
);
insert into db_version (major_version, version)
select 2018, '2018.1' where not exists (select 1 from db_version);

-- Countries (CountryService).
create table if not exists tari (
    id serial primary key,
    cod varchar(2) not null unique,
    denumire varchar(100) not null
);
insert into tari (cod, denumire) values ('RO', 'Romania') on conflict (cod) do nothing;

-- Clients (ClientService): natural persons (tip 1) and legal entities (tip 2). cod_fiscal is the CNP or the CUI.
create table if not exists clienti (
    id serial primary key,
    tip integer not null default 1,
    nume varchar(200) not null,
    -- a person's first names (nume is the last name, or the company's name)
    prenume varchar(100) not null default '',
    cod_fiscal varchar(20) not null default '',
    oras varchar(100) not null default '',
    adresa varchar(300) not null default '',
    judet varchar(2) not null default '',
    tara_id integer not null default 1 references tari(id),
    telefon varchar(50) not null default '',
    email varchar(100) not null default '',
    nr_reg_com varchar(50) not null default '',
    banca varchar(100) not null default '',
    iban varchar(34) not null default '',
    categorie varchar(100) not null default '',
    -- a company's terms: its agent (a user), the days to pay, the credit allowed, the guarantee, notes
    agent_id integer,
    zile_scadenta integer not null default 0,
    credit numeric(14, 2) not null default 0,
    garantie numeric(14, 2) not null default 0,
    observatii varchar(300) not null default '',
    -- a company's codes and alias in the accounts
    cod_client varchar(50) not null default '',
    cod_furnizor varchar(50) not null default '',
    analitic_client varchar(50) not null default '',
    analitic_furnizor varchar(50) not null default '',
    alias varchar(100) not null default '',
    -- a person's identity: the ID card (buletine), citizenship, nationality, birth, name day
    id_buletin integer,
    cetatenie varchar(50) not null default '',
    nationalitate varchar(50) not null default '',
    data_nasterii date,
    data_numelui date,
    locul_nasterii varchar(100) not null default '',
    -- the person's picture (the loyalty card's photo)
    poza_id integer,
    -- a person who works for a company client (an employee, a delegate): the company's id
    id_pers_juridica integer references clienti(id),
    ultima_actualizare timestamp not null default now()
);

-- The persons' ID cards (BiCi): series, number, CNP, the issuer (sectia) and the dates of issue and expiry.
create table if not exists buletine (
    id serial primary key,
    serie varchar(20) not null,
    numar varchar(20) not null,
    cnp varchar(13) not null default '',
    sectia varchar(100) not null default '',
    data_eliberarii date,
    data_expirarii date
);

-- The clients' pictures: the files they were chosen from.
create table if not exists poze (
    id serial primary key,
    fisier varchar(500) not null
);

-- The groups a client is in (pers_juridice_groups_platitor_tva, pers_juridice_groups_tvaincasare, ...).
create table if not exists clienti_grupuri (
    client_id integer not null references clienti(id) on delete cascade,
    grup varchar(100) not null,
    primary key (client_id, grup)
);

-- The client accounts and their operations (Fisa client, Centralizator clienti): a payment in is positive.
create table if not exists conturi (
    id serial primary key,
    denumire varchar(100) not null unique
);
insert into conturi (denumire) values ('Cont curent') on conflict (denumire) do nothing;
create table if not exists tranzactii_clienti (
    id serial primary key,
    cont_id integer not null references conturi(id),
    client_id integer not null references clienti(id),
    data timestamp not null default now(),
    tip varchar(50) not null default 'manual',
    valoare numeric(14, 2) not null,
    detalii varchar(300) not null default ''
);

-- The users, and the rights groups they belong to (AuthService).
create table if not exists utilizatori (
    id serial primary key,
    nume varchar(100) not null,
    utilizator varchar(50) not null unique
);
create table if not exists utilizatori_grupuri (
    utilizator_id integer not null references utilizatori(id),
    grup varchar(100) not null,
    primary key (utilizator_id, grup)
);

-- The text messages the program sent (SmsSender), one row per number.
create table if not exists sms_trimise (
    id serial primary key,
    numar varchar(20) not null,
    text varchar(1000) not null,
    data timestamp not null default now()
);

-- HR: the jobs (COR) and the work contracts of the client companies' employees (HrService).
create table if not exists hr_functii (
    id serial primary key,
    nume varchar(200) not null,
    cod_cor varchar(20) not null default ''
);
create table if not exists hr_contracte (
    id serial primary key,
    companie_id integer not null references clienti(id),
    angajat_id integer not null references clienti(id),
    functie_id integer not null references hr_functii(id),
    numar varchar(50) not null,
    data_start date,
    data_incepere date,
    data_stop date,
    data_start_modificare date,
    data_stop_modificare date,
    articol_modificare varchar(100) not null default '',
    tip_contract varchar(20) not null default 'Nedeterminat',
    status varchar(20) not null default 'Activ',
    tip_program varchar(20) not null default 'FullTime',
    salariu_brut numeric(14, 2) not null default 0,
    ore numeric(5, 2) not null default 8,
    program varchar(100) not null default ''
);
-- What was done to each contract, when and by whom (HrDocumentOperation).
create table if not exists hr_operatii (
    id serial primary key,
    contract_id integer not null references hr_contracte(id) on delete cascade,
    tip varchar(20) not null,
    data timestamp not null default now(),
    operator_id integer,
    document_id integer,
    nota varchar(300)
);
-- The reminders of the suspensions that end (HrService.scheduleSuspension).
create table if not exists hr_notificari (
    id serial primary key,
    contract_id integer not null references hr_contracte(id) on delete cascade,
    data date not null,
    mesaj varchar(300) not null,
    operator_id integer
);
-- The last document numbers used for each client company, in the HR and the SSM books (caiet numere).
create table if not exists hr_numere (
    cui varchar(20) not null,
    tip varchar(10) not null,
    ultimul_numar integer not null,
    primary key (cui, tip)
);
