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
    -- the company's IBANs, comma-separated (the bank statements' payers are found by them)
    iban varchar(500) not null default '',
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

-- VAT rates (cota: 0.19 for 19%), the product categories (with their VAT rate) and subcategories, the products.
create table if not exists cote_tva (
    id serial primary key,
    cota numeric(5, 4) not null
);
create table if not exists categories (
    id serial primary key,
    label varchar(100) not null,
    id_tva integer not null references cote_tva(id)
);
create table if not exists subcategories (
    id serial primary key,
    id_category integer not null references categories(id),
    label varchar(100) not null
);
-- A product: its code, bar code and price with VAT; the price rule (reguli_pret) its price follows.
create table if not exists reguli_pret (
    id serial primary key,
    nume varchar(100) not null,
    factor numeric(10, 4) not null default 1,
    multiplicare boolean not null default true
);
create table if not exists products (
    id serial primary key,
    label varchar(200) not null,
    id_subcategory integer not null references subcategories(id),
    cod varchar(50) not null default '',
    cod_bare varchar(50) not null default '',
    pret numeric(14, 4) not null default 0,
    id_regula_pret integer references reguli_pret(id)
);
-- The depots (gestiuni) and what each holds of a product, with its value; each movement in or out of a stock, or of
-- a product held in no stock (id_product: the ledger of those).
create table if not exists magazii (
    id serial primary key,
    nume varchar(100) not null,
    cod varchar(50),
    status integer not null default 1
);
create table if not exists stocuri (
    id serial primary key,
    id_product integer not null references products(id),
    id_magazie integer not null references magazii(id),
    cantitate numeric(14, 4) not null default 0,
    valoare numeric(14, 2) not null default 0
);
create table if not exists miscari_stoc (
    id serial primary key,
    id_stoc integer references stocuri(id),
    id_product integer references products(id),
    cantitate numeric(14, 4) not null,
    data timestamp not null,
    descriere varchar(200) not null default '',
    comanda_type integer,
    id_lot integer,
    id_factura integer
);
-- The restaurant's and the online shop's orders and their items (procesat: taken into a firm order's invoice).
create table if not exists orders (
    id serial primary key,
    data timestamp not null default now(),
    -- a restaurant order's client, table, waiter and state (Order2: 0 taken, 1 sent, 2 at the payment, 3 closed)
    id_client integer,
    masa varchar(50) not null default '',
    id_ospatar integer,
    stare integer not null default 0
);
create table if not exists orders_items (
    id serial primary key,
    id_order integer not null references orders(id),
    id_product integer references products(id),
    cantitate numeric(14, 4) not null default 0,
    pret numeric(14, 4) not null default 0,
    procesat boolean not null default false
);
-- Stored files (the invoices' documents).
create table if not exists files (
    id serial primary key,
    title varchar(300) not null,
    md5 varchar(64) not null default '',
    extensie varchar(20) not null default '',
    continut bytea not null
);
-- The issued invoices (status_factura: 1 proforma, 2 firm order, 3 listed, 4 validated, 5 cancelled, 6 delivery
-- note; efactura_status: 0 none, 1 new, 2 being processed, 3 error, 4 done), their lines, and the orders they invoice.
create table if not exists facturi_emise (
    id serial primary key,
    id_client integer not null references clienti(id),
    valoare numeric(14, 2) not null default 0,
    serie_factura varchar(20) not null default '',
    numar varchar(20),
    dateadd timestamp not null,
    status integer not null default 1,
    total_tva numeric(14, 2) not null default 0,
    total_general numeric(14, 2) not null default 0,
    id_agent integer,
    scadenta timestamp,
    status_factura integer not null default 1,
    numar_tipizat varchar(300),
    numar_auto varchar(50),
    id_societatea_noastra integer,
    cod_facturare varchar(50),
    detalii_plata varchar(300),
    venit_deja_raportat boolean not null default false,
    plata integer not null default 0,
    file_id integer references files(id),
    efactura_reference varchar(100),
    efactura_status integer not null default 0
);
create table if not exists facturi_emise_items (
    id serial primary key,
    id_factura integer not null references facturi_emise(id) on delete cascade,
    id_product integer not null references products(id),
    quantity numeric(14, 4) not null,
    sell_price numeric(14, 4) not null,
    sell_price_fara_tva numeric(14, 4) not null,
    valoare_tva numeric(14, 2) not null,
    id_magazie integer not null default 0,
    produs_factura varchar(200),
    produs_line_1 varchar(300),
    id_lot integer
);
create table if not exists facturi_emise_orders (
    id_order integer not null references orders(id),
    id_factura integer not null references facturi_emise(id) on delete cascade
);
create table if not exists facturi_emise_plati (
    id serial primary key,
    id_facturi_emise_items integer not null references facturi_emise_items(id) on delete cascade,
    platit numeric(14, 2) not null
);
-- The documents register (fiscal 1, non-fiscal 0): each invoice that takes goods out, numbered by date.
create table if not exists documente (
    id serial primary key,
    id_factura_emisa integer references facturi_emise(id) on delete cascade,
    data timestamp not null,
    nr_document integer not null default 0,
    descriere varchar(200) not null default '',
    scade_stoc boolean not null default true,
    fiscal integer not null default 1,
    comanda_type integer
);
-- The cash register's receipts (regcasa) and the invoice payments they hold (fisa_plati); the receipts' series.
create table if not exists regcasa (
    id serial primary key,
    data timestamp not null default now(),
    -- the receipt ("serie numar") or bank reference, the invoices paid ("numar-suma, "), the notes, the amount
    act_casa varchar(100) not null default '',
    anexa varchar(500) not null default '',
    explicatii varchar(300) not null default '',
    valoare numeric(14, 2) not null default 0,
    -- the register it went into (registre), the bank line's unique reference (empty for a cash-in), in the book
    id_registru integer,
    serie varchar(200) not null default '',
    in_registru boolean not null default true,
    id_tva integer
);
create table if not exists fisa_plati (
    id serial primary key,
    id_regcasa integer not null references regcasa(id),
    id_factura_emisa integer not null references facturi_emise(id),
    suma numeric(14, 2) not null
);
create table if not exists serii_chitante (
    serie varchar(20) primary key,
    ultimul_numar integer not null
);

-- Stocks, production, NIR (part F). The lots of a stock (numar, expiry, what is left); the depots a category's
-- products leave from at a POS location (PosImpl); a product's properties (ZileExpirare: days to expiry).
create table if not exists loturi (
    id serial primary key,
    id_stoc integer not null references stocuri(id),
    numar varchar(50) not null default '',
    data_expirare date,
    cantitate numeric(14, 4) not null default 0
);
create table if not exists magazii_sectii (
    id_magazie integer not null references magazii(id),
    id_category integer not null references categories(id),
    id_locatie integer not null
);
create table if not exists products_proprietati (
    id_product integer not null references products(id),
    nume varchar(50) not null,
    valoare varchar(100) not null default '',
    primary key (id_product, nume)
);
-- The consumption vouchers (their lines are the stock movements "Bon consum <id>").
create table if not exists bonuri_consum (
    id serial primary key,
    id_magazie integer not null references magazii(id),
    data timestamp not null,
    nr_doc varchar(50) not null default '',
    observatii varchar(300) not null default ''
);
-- The productions and their lines (cantitate: negative taken out, positive made).
create table if not exists productii (
    id serial primary key,
    id_magazie integer not null references magazii(id),
    data timestamp not null
);
create table if not exists productii_items (
    id serial primary key,
    id_productie integer not null references productii(id),
    id_stoc integer not null references stocuri(id),
    id_lot integer references loturi(id),
    cantitate numeric(14, 4) not null
);
-- The goods receipts (NIR) and their lines: purchase price a unit without VAT, sale price.
create table if not exists nir (
    id serial primary key,
    id_magazie integer not null references magazii(id),
    numar varchar(50) not null default '',
    dateadd timestamp not null
);
create table if not exists nir_items (
    id serial primary key,
    id_nir integer not null references nir(id),
    id_product integer not null references products(id),
    cantitate numeric(14, 4) not null,
    pret_achizitie numeric(14, 4) not null default 0,
    pret_vanzare numeric(14, 4) not null default 0
);

-- Accounting (part G). The registers the payments go into (ImportOptions): tip 1 cash, 2 bank; a bank register's
-- IBAN, the series of its automated receipts and our company (id_societate, a clienti id).
create table if not exists registre (
    id serial primary key,
    denumire varchar(100) not null,
    tip integer not null default 1,
    iban varchar(34) not null default '',
    serie_chitanta varchar(20) not null default '',
    id_societate integer
);
-- The revenue accounts of the quick invoices (704, 707 ...) and the VAT rate they carry.
create table if not exists conturi_venituri (
    id serial primary key,
    simbol varchar(20) not null,
    denumire varchar(100) not null,
    id_tva integer references cote_tva(id)
);
-- The suppliers' invoices and the payments made on them (a bank debit, a cash payment).
create table if not exists facturi_furnizori (
    id serial primary key,
    id_furnizor integer not null references clienti(id),
    numar varchar(50) not null,
    data timestamp not null,
    scadenta timestamp,
    total numeric(14, 2) not null
);
create table if not exists plati_furnizori (
    id serial primary key,
    id_factura_furnizor integer not null references facturi_furnizori(id),
    data timestamp not null,
    suma numeric(14, 2) not null,
    referinta varchar(200) not null default ''
);
-- A bank line's partner name, once tied to a partner by hand (cheie: EXTRAS_CONT_<register>; tip: PARTNER_NAME).
create table if not exists mapari_parteneri (
    cheie varchar(100) not null,
    tip varchar(50) not null,
    nume varchar(300) not null,
    id_partener integer not null references clienti(id),
    primary key (cheie, tip, nume)
);

-- The restaurant (LocationPanel): its locations (inchidere_bulk: their orders at the payment may be closed all at
-- once), the tables of each (named as on the map, conf/locatii.xml, and in orders.masa), the maps stored (by file
-- name), and the users' log (logins and logouts at the touch screen).
create table if not exists locatii (
    id serial primary key,
    nume varchar(100) not null,
    inchidere_bulk boolean not null default false
);
create table if not exists mese (
    nume varchar(50) primary key,
    id_locatie integer not null references locatii(id)
);
-- a first location with the tables of the map shipped (conf/locatii.xml)
insert into locatii (nume) select 'Salon' where not exists (select 1 from locatii);
insert into mese (nume, id_locatie) select v.nume, (select min(id) from locatii)
from (values ('Masa 1'), ('Masa 2'), ('Masa 3'), ('Masa 4'), ('Masa 5'), ('Bar')) v(nume) on conflict (nume) do nothing;
create table if not exists diagrame (
    id serial primary key,
    nume varchar(100) not null unique,
    parinte varchar(100) not null default ''
);
create table if not exists utilizatori_evenimente (
    id serial primary key,
    id_utilizator integer not null references utilizatori(id),
    eveniment varchar(200) not null,
    data timestamp not null default now()
);
