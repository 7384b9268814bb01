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
