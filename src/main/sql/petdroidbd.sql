-- The game's database, shipped as the asset src/main/assets/petdroidbd.
-- Remake it with: rm -f src/main/assets/petdroidbd && sqlite3 src/main/assets/petdroidbd < src/main/sql/petdroidbd.sql
PRAGMA journal_mode = DELETE;

CREATE TABLE statuser (nom TEXT, cantidad TEXT);
INSERT INTO statuser VALUES ('estilo', 'bambu');
INSERT INTO statuser VALUES ('version', '1');
INSERT INTO statuser VALUES ('monedas', '500');

-- Saved pets; empty, so the first start shows the egg.
CREATE TABLE petdroid (_id INTEGER PRIMARY KEY, name TEXT, expganada TEXT, level TEXT, usando TEXT,
	maxhambre TEXT, maxfeliz TEXT, maximvida TEXT, puntoshambre TEXT, puntosfelicidad TEXT, puntosvida TEXT,
	personaje TEXT, atk TEXT, atkesp TEXT, def TEXT, defesp TEXT, speed TEXT, tipo1 TEXT, tipo2 TEXT,
	ataque1 TEXT, ataque2 TEXT, ataque3 TEXT, ataque4 TEXT, ataque5 TEXT, ataque6 TEXT, sexo TEXT);

CREATE TABLE ataques (_id INTEGER PRIMARY KEY, nombre TEXT, nombreen TEXT, tipo1 TEXT, fuerza TEXT);
INSERT INTO ataques VALUES (1, 'Placaje', 'Tackle', 'normal', '40');
INSERT INTO ataques VALUES (2, 'Látigo Cepa', 'Vine Whip', 'planta', '45');
INSERT INTO ataques VALUES (3, 'Hoja Mágica', 'Magical Leaf', 'planta', '60');
INSERT INTO ataques VALUES (4, 'Rayo Solar', 'Solar Beam', 'planta', '120');
INSERT INTO ataques VALUES (5, 'Ascuas', 'Ember', 'fuego', '40');
INSERT INTO ataques VALUES (6, 'Giro Fuego', 'Fire Spin', 'fuego', '35');
INSERT INTO ataques VALUES (7, 'Lluevehojas', 'Leaf Storm', 'planta', '130');
INSERT INTO ataques VALUES (8, 'Hidropulso', 'Water Pulse', 'agua', '60');
INSERT INTO ataques VALUES (9, 'Surf', 'Surf', 'agua', '90');
INSERT INTO ataques VALUES (10, 'Rayo Burbuja', 'Bubble Beam', 'agua', '65');

-- sexo: % chance of a female; mov_x_nivel: level:ataque pairs; nivel_evolucion over 100: never evolves.
CREATE TABLE monsters (_id INTEGER PRIMARY KEY, name TEXT, vida TEXT, hambre TEXT, feliz TEXT, tipo1 TEXT, tipo2 TEXT,
	atk TEXT, atkesp TEXT, def TEXT, defesp TEXT, speed TEXT, ataque1 TEXT, ataque2 TEXT, ataque3 TEXT, ataque4 TEXT,
	ataque5 TEXT, ataque6 TEXT, sexo TEXT, puede_ser_huevo TEXT, mov_x_nivel TEXT, evoluciona_a TEXT,
	nivel_evolucion TEXT, habla TEXT);
INSERT INTO monsters VALUES (1, 'brotin', '60', '60', '60', 'planta', 'nada', '30', '35', '30', '35', '30',
	'1', '2', 'nada', 'nada', 'nada', 'nada', '50', 'si', '7:3', 'arbolin', '12', 'no');
INSERT INTO monsters VALUES (2, 'arbolin', '90', '80', '80', 'planta', 'nada', '50', '60', '50', '60', '45',
	'1', '2', '3', 'nada', 'nada', 'nada', '50', 'no', '15:4', 'arbolin', '101', 'no');
INSERT INTO monsters VALUES (3, 'chispin', '55', '65', '60', 'fuego', 'nada', '35', '40', '25', '30', '40',
	'1', '5', 'nada', 'nada', 'nada', 'nada', '40', 'si', '8:6', 'chispin', '101', 'no');

-- tipo: salud, comida, especial or dollar; especial items act by nombre; the shop shows resname with
-- imochila replaced by itienda.
CREATE TABLE item (_id INTEGER PRIMARY KEY, nombre TEXT, tipo TEXT, resname TEXT, descripcion TEXT, precio TEXT,
	efecto TEXT, nombreen TEXT, descripcionen TEXT);
INSERT INTO item VALUES (1, 'Poción', 'salud', 'imochilapocion', 'Recupera 30 de vida', '50', '30', 'Potion', 'Restores 30 life');
INSERT INTO item VALUES (2, 'Botiquín', 'salud', 'imochilabotiquin', 'Recupera 80 de vida', '150', '80', 'First aid kit', 'Restores 80 life');
INSERT INTO item VALUES (3, 'Galleta', 'comida', 'imochilagalleta', 'Una galleta', '20', '15', 'Cookie', 'A cookie');
INSERT INTO item VALUES (4, 'Pan', 'comida', 'imochilapan', 'Pan recién hecho', '40', '30', 'Bread', 'Fresh bread');
INSERT INTO item VALUES (5, 'Revivir', 'especial', 'imochilarevivir', 'Devuelve la vida a tu PetDroid', '500', '0', 'Revive', 'Brings your PetDroid back to life');
INSERT INTO item VALUES (6, 'LevelUp', 'especial', 'imochilalevelup', 'Sube un nivel', '2000', '1', 'LevelUp', 'Raises one level');
INSERT INTO item VALUES (7, 'Caracola', 'especial', 'imochilacaracola', 'Una caracola de mar', '300', '0', 'Seashell', 'A seashell');
INSERT INTO item VALUES (8, 'Hidropulso', 'especial', 'imochilamovagua', 'Ataque: Hidropulso Tipo: Agua', '30000', '60', 'Water Pulse', 'Move: Water Pulse Type: Water');
INSERT INTO item VALUES (9, 'Surf', 'especial', 'imochilamovagua', 'Ataque: Surf Tipo: Agua', '60000', '90', 'Surf', 'Move: Surf Type: Water');
INSERT INTO item VALUES (10, 'Rayo Burbuja', 'especial', 'imochilamovagua', 'Ataque: Rayo Burbuja Tipo: Agua', '45000', '65', 'Bubble Beam', 'Move: Bubble Beam Type: Water');
INSERT INTO item VALUES (11, 'Rayo Solar', 'especial', 'imochilamovplanta', 'Ataque: Rayo Solar Tipo: Planta', '120000', '120', 'Solar Beam', 'Move: Solar Beam Type: Plant');
INSERT INTO item VALUES (12, 'Giro Fuego', 'especial', 'imochilamovfuego', 'Ataque: Giro Fuego Tipo: Fuego', '35000', '35', 'Fire Spin', 'Move: Fire Spin Type: Fire');
INSERT INTO item VALUES (13, '10.000', 'dollar', 'imochilamonedas', '10.000 monedas', '1', '10000', '10.000', '10,000 coins');
INSERT INTO item VALUES (14, '50.000', 'dollar', 'imochilamonedas', '50.000 monedas', '2', '50000', '50.000', '50,000 coins');
INSERT INTO item VALUES (15, '350.000', 'dollar', 'imochilamonedas', '350.000 monedas', '3', '350000', '350.000', '350,000 coins');
INSERT INTO item VALUES (16, '1.000.000', 'dollar', 'imochilamonedas', '1.000.000 monedas', '4', '1000000', '1.000.000', '1,000,000 coins');
INSERT INTO item VALUES (17, '5.000.000', 'dollar', 'imochilamonedas', '5.000.000 monedas', '5', '5000000', '5.000.000', '5,000,000 coins');
INSERT INTO item VALUES (18, '10.000.000', 'dollar', 'imochilamonedas', '10.000.000 monedas', '6', '10000000', '10.000.000', '10,000,000 coins');
INSERT INTO item VALUES (19, 'Quitar Publi', 'dollar', 'imochilanopubli', 'Quita la publicidad', '7', '0', 'Remove Ads', 'Removes the ads');

CREATE TABLE mochila (item_id TEXT, cantidad TEXT);
INSERT INTO mochila VALUES ('3', '3');
INSERT INTO mochila VALUES ('1', '2');
