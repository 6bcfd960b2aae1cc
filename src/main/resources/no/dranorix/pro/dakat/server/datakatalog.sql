-- The catalogue database (MS Access, through UCanAccess). VegObjekter2 runs these statements,
-- one at a time, when the database file named in the settings does not exist.
-- Ids and yyyyMMdd dates are LONG (INTEGER is 16 bits in Access); yes/no columns are YESNO.

CREATE TABLE tema (id_tema LONG PRIMARY KEY, navn_tema TEXT(255) NOT NULL);
CREATE TABLE vobj_typ_kat (id_vobj_typ_kat LONG PRIMARY KEY, navn_vobj_typ_kat TEXT(255) NOT NULL, bskr_vobj_typ_kat MEMO,
  kortn_vobj_typ_kat TEXT(50), nr_vobj_typ_kat LONG, dato_fra LONG, id_tema LONG);
CREATE TABLE hovedkategori (id_hovedkategori LONG PRIMARY KEY, navn_hovedkategori TEXT(255));
CREATE TABLE status (id_status LONG PRIMARY KEY, navn_status TEXT(255));
CREATE TABLE ajourhold_i (kortn_ajourhold_i TEXT(50) PRIMARY KEY, navn_ajourhold_i TEXT(255));
CREATE TABLE ajourhold_splitt (kortn_ajourhold_splitt TEXT(50) PRIMARY KEY, navn_ajourhold_splitt TEXT(255));
CREATE TABLE vobj_type (id_vobj_type LONG PRIMARY KEY, navn_vobj_type TEXT(255) NOT NULL, bskr_vobj_type MEMO,
  kortn_vobj_type TEXT(50), nr_vobj_type LONG, stedfesting TEXT(50), instruks MEMO,
  dato_fra LONG, dato_til LONG, dato_fra_nvdb LONG, id_status LONG, id_hovedkategori LONG, id_arver_fra LONG,
  id_aggregeringsregel LONG, ajourhold_i TEXT(50), ajourhold_supl_lengde TEXT(50), ajourhold_splitt TEXT(50),
  dekningsgrad TEXT(50), filtrering YESNO, abstrakt YESNO, overlapp YESNO, kjorefeltrelevant YESNO,
  sideposisjonrelevant YESNO, hoyderelevant YESNO, tidsromrelevant YESNO, lightversjon YESNO,
  retningsrelevant YESNO, sektype2ok YESNO, flyttbar YESNO, avledet YESNO, ma_ha_mor YESNO, dataserie YESNO,
  merknad MEMO, sosinvdb_navn TEXT(255), sosi_navn TEXT(255), tilleggsinformasjon MEMO, nivaa LONG);
CREATE TABLE kopl_vot_kat (id_vobj_typ_kat LONG NOT NULL, id_vobj_type LONG NOT NULL, primar YESNO,
  nr_kopl_vot_kat LONG, PRIMARY KEY (id_vobj_typ_kat, id_vobj_type));
CREATE TABLE datatype (id_datatype LONG PRIMARY KEY, navn_datatyp TEXT(255), kortnavn TEXT(50));
CREATE TABLE enhet (id_enhet LONG PRIMARY KEY, navn_enhet TEXT(255), kortn_enhet TEXT(50));
CREATE TABLE eg_kat (id_eg_kat LONG PRIMARY KEY, navn_eg_kat TEXT(255), bskr_eg_kat MEMO, kortn_eg_kat TEXT(50),
  nr_eg_kat LONG);
CREATE TABLE egenskapstype (id_egenskapstype LONG PRIMARY KEY, id_vegob_type LONG, id_super_egtype LONG,
  id_datatype LONG NOT NULL, id_eg_kat LONG, id_enhet LONG, navn_egenskapstype TEXT(255) NOT NULL, bskr_egenskapstype MEMO,
  kortn_egenskapstype TEXT(50), nr_egenskapstype LONG, rimelig_minv TEXT(50), rimelig_maxv TEXT(50),
  absolutt_min TEXT(50), absolutt_maks TEXT(50), defaultverdi TEXT(255), antall_desimaler LONG,
  total_feltlengde LONG, maske TEXT(50), dato_fra LONG, dato_til LONG, dato_fra_nvdb LONG, nivaa LONG,
  status LONG, ledetekst TEXT(255), ajourhold_snu YESNO, kortnavn_tv_offisiell TEXT(50), viktighet LONG,
  indekseres LONG, sosinvdb_navn TEXT(255), sosi_navn TEXT(255));
CREATE TABLE tillatt_verdi (id_tillatt_verdi LONG PRIMARY KEY, id_egenskapstype LONG, navn_tillatt_verdi TEXT(255) NOT NULL,
  bskr_tillatt_verdi MEMO, kortn_tillatt_verdi TEXT(50), nr_tillatt_verdi LONG, dato_fra LONG, dato_til LONG,
  dato_fra_nvdb LONG, id_figur TEXT(50), defaultverdi YESNO, merknad MEMO, sosi_navn TEXT(255),
  sosinvdb_navn TEXT(255));
CREATE TABLE sammenhengtype (id_sammenhengtype LONG PRIMARY KEY, navn_sammenhengtype TEXT(255) NOT NULL,
  bskr_sammenhengtype MEMO, sht_kategori TEXT(50));
CREATE TABLE tillatt_sammenheng (id_tillatt_sammenheng LONG PRIMARY KEY, id_sammenhengtype LONG, vobj_typ_a LONG,
  vobj_typ_b LONG, ledetekst TEXT(255), beskr_tillatt_sammenheng MEMO, rollenavnab TEXT(255), maks_antall LONG,
  min_antall LONG, viktighet LONG, sted_b_innenfor_a TEXT(50), dato_fra LONG, dato_til LONG, dato_fra_nvdb LONG);
CREATE TABLE ajourhold_kobling (id_tv_1 LONG NOT NULL, id_tv_2 LONG NOT NULL, PRIMARY KEY (id_tv_1, id_tv_2));
CREATE TABLE loggtype (id_loggtype LONG PRIMARY KEY, navn_loggtype TEXT(50));
CREATE TABLE logg (id_logg LONG PRIMARY KEY, id_loggtype LONG, dato_logg LONG, ansvarlig_logg TEXT(255),
  bskr_logg MEMO, id_vobj_type LONG);
CREATE TABLE versjon (id_versjon LONG PRIMARY KEY, versjonsnummer TEXT(50), versjonsdato LONG, kanEndres YESNO);
CREATE TABLE kontrolldef (id_kontrolldef LONG PRIMARY KEY, datakatalog_versjon TEXT(50), utvalg TEXT(255),
  dakat_versjon TEXT(50), dato LONG);
CREATE TABLE kontroll (id_kontroll LONG PRIMARY KEY, id_kontrolldef LONG, datasett TEXT(255), datasettindeks LONG,
  felt TEXT(255), radid TEXT(255), knavn TEXT(255), knavnindeks LONG, tekst MEMO);
CREATE TABLE utvalg (nr LONG PRIMARY KEY, navn TEXT(50), valg LONG);
CREATE TABLE nivaa (nr LONG PRIMARY KEY, navn TEXT(50), valg LONG);
CREATE TABLE db_bruker (id LONG PRIMARY KEY, hostaddr TEXT(50), username TEXT(255));
CREATE TABLE db_bruker_konfig (id LONG PRIMARY KEY, dbuser LONG, configname TEXT(255), configvalue TEXT(255));
CREATE TABLE prodspes (id_prodspes LONG PRIMARY KEY, id_vobj_type LONG, definisjon MEMO, dato LONG, versjon TEXT(50),
  bruksomrade MEMO);
CREATE TABLE prodspes_innsamlingsregel (id_innsamlingsregel LONG PRIMARY KEY, id_vobj_type LONG,
  innsamlingsregel MEMO, etableringsmetode MEMO, ajourforingsmetode MEMO);
CREATE TABLE prodspes_logg (id_logg LONG PRIMARY KEY, id_vobj_type LONG, dato LONG, versjon TEXT(50),
  oppdatertav TEXT(255), endringer MEMO);
CREATE TABLE bruksomrade_type (id_bruksomrade_type LONG PRIMARY KEY, bruksomrade TEXT(255));
CREATE TABLE behov_type (id_behov_type LONG PRIMARY KEY, behov TEXT(255));
CREATE TABLE bruksomrader (id_bruksomrader LONG PRIMARY KEY, id_vobj_type LONG, id_bruksomrade_type LONG,
  id_behov_type LONG, eksempel MEMO);
CREATE TABLE kvalitetselement (id_kval_element LONG PRIMARY KEY, element_navn TEXT(255));
CREATE TABLE kvalitetskrav (id_krav LONG PRIMARY KEY, id_vobj_type LONG, id_kval_element LONG, nyttnavn TEXT(255),
  krav_beskrivelse MEMO);

INSERT INTO tema (id_tema, navn_tema) VALUES (1, 'Hovedinndeling');
INSERT INTO vobj_typ_kat (id_vobj_typ_kat, navn_vobj_typ_kat, nr_vobj_typ_kat, id_tema) VALUES (0, 'ALLE', 0, 1);
INSERT INTO utvalg (nr, navn, valg) VALUES (0, 'Komplett', 1);
INSERT INTO utvalg (nr, navn, valg) VALUES (1, 'SVV', 0);
INSERT INTO utvalg (nr, navn, valg) VALUES (2, 'NV', 0);
INSERT INTO nivaa (nr, navn, valg) VALUES (0, 'Kategori 1', 1);
INSERT INTO nivaa (nr, navn, valg) VALUES (1, 'Kategori 2', 1);
INSERT INTO nivaa (nr, navn, valg) VALUES (2, 'Kategori 3', 1);
INSERT INTO nivaa (nr, navn, valg) VALUES (3, 'Kategori 4', 1);
INSERT INTO loggtype (id_loggtype, navn_loggtype) VALUES (1, 'DM');
INSERT INTO loggtype (id_loggtype, navn_loggtype) VALUES (2, 'Data');
INSERT INTO loggtype (id_loggtype, navn_loggtype) VALUES (3, 'Kom');
INSERT INTO loggtype (id_loggtype, navn_loggtype) VALUES (4, 'Spm');
INSERT INTO loggtype (id_loggtype, navn_loggtype) VALUES (5, 'Data_kat');
